/*
 * Turns the CvManager pipeline on or off by calling start for true and stop for false.
 */
package app.cv.service;

import app.pelnelia.CvManager;
import app.people.PeopleManager;

public class CvPipelineSwitch {

    public CvManager pipeline;

    public CvPipelineSwitch(CvManager pipeline, PeopleManager peopleManager) {
        this.pipeline = pipeline;
    }

    /**
     * Each call goes straight to the pipeline, so repeating the same value calls start or stop
     * again.
     */
    public void setEnabled(boolean enabled) {
        if (enabled) {
            this.pipeline.start();
        } else {
            this.pipeline.stop();
        }
    }
}
