// Stand-in for the Mobile Ads SDK's AdapterStatus: the stand-in SDK has no mediation adapters.
package adinit;

public final class AdapterState {
}
