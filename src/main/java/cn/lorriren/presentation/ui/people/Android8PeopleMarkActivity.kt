/*
 * Adds nothing to PeopleMarkActivity, so it behaves exactly like it.
 */
package cn.lorriren.presentation.ui.people

class Android8PeopleMarkActivity : PeopleMarkActivity()
