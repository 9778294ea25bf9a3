/*
 * Empty marker type passed to dialog display calls as their listener.
 */
package app.privacy.api

interface DialogListener
