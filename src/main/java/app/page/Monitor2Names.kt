package app.page

import app.activity.FragmentNameStore

/**
 * The page names that FragmentTracker reports, filled by the start (StartupInitializer.initPageNameMap).
 */
class Monitor2Names : FragmentNameStore()
