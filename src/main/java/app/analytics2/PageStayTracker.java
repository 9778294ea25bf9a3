/*
 * Times a page visit: start stamps the clock and stop logs the elapsed milliseconds with the page
 * name; both do nothing when the trigger is NONE.
 */
package app.analytics2;

import app.base.log.event.EventKeys;
import app.events.Monitor;

public class PageStayTracker {
    public PageStay pageInfo;
    public long startTime;

    public PageStayTracker(PageStay pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void start() {
        if (pageInfo.type.equals(StayTrigger.NONE)) {
            return;
        }
        startTime = System.currentTimeMillis();
    }

    public void stop() {
        if (pageInfo.type.equals(StayTrigger.NONE)) {
            return;
        }

        // Zero means start never ran, so nothing is logged; for example, a start at 1000 and a
        // stop at 4500 log 3500.
        if (startTime > 0) {
            String pageName = pageInfo.pageName;
            long duration = System.currentTimeMillis() - startTime;
            Monitor.logGroup43(EventKeys.PAGE_STAY, "pageStay", new Object[]{pageName, duration});
        }
    }
}
