// Stand-in for the Mobile Ads SDK's RequestConfiguration: the child-directed and under-age tags,
// -1 when unspecified.
package admodel;

public final class RequestConfig {
    public int childDirectedTag = -1;
    public int underAgeTag = -1;
}
