package lorriren.guest.presenter;

/**
 * The guest home screen's presenter. The screen's tabs load their own data, so it holds nothing yet.
 */
public class GuestMainPresenter {
}
