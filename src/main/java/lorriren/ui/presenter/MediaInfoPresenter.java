/*
 * Declares an empty presenter class with no fields or methods.
 */
package lorriren.ui.presenter;

public class MediaInfoPresenter {

}
