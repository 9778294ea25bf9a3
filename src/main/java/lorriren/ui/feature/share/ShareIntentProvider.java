package lorriren.ui.feature.share;

import android.content.Intent;

/** Gives the share screens the intent to send; each tapped app gets its own copy aimed at it. */
public interface ShareIntentProvider {
    Intent getIntent();
}
