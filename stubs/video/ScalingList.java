// Stand-in for an H.264 parser's scaling list (the entries of a ScalingMatrix): the list values
// and the use-default flag, printed by toString.
package video;

import java.util.Arrays;

public class ScalingList {
    public int[] scalingList;
    public boolean useDefaultScalingMatrixFlag;

    @Override
    public String toString() {
        return "ScalingList{scalingList=" + Arrays.toString(scalingList)
                + ", useDefaultScalingMatrixFlag=" + useDefaultScalingMatrixFlag + '}';
    }
}
