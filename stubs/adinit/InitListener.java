// Stand-in for the Mobile Ads SDK's OnInitializationCompleteListener.
package adinit;

public interface InitListener {
    void watchNetwork(InitStatus status);
}
