// Stand-in for MaterialShowcaseView's ShowcaseConfig (uk.co.deanwild:materialshowcaseview), which no registry
// here serves. Only the delay before each tip of a sequence is configurable.
package uk.co.deanwild.materialshowcaseview;

public class ShowcaseConfig {
    private long delay;

    public void setDelay(long delay) {
        this.delay = delay;
    }

    long getDelay() {
        return delay;
    }
}
