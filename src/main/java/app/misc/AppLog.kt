/*
 * Declares AppLog as a FragmentNameStore subclass that adds no members of its own.
 */
package app.misc

import app.activity.FragmentNameStore

class AppLog  : FragmentNameStore()
