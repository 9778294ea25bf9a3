package lorriren.ui.feature.auth.host;

import java.util.UUID;

import lorriren.ui.base.BaseActivity;

/** A screen that hosts sign-in scenes: its session key ties its code requests and captcha checks together. */
public abstract class AuthHost extends BaseActivity {
    public final String sessionKey = UUID.randomUUID().toString();
}
