/*
 * Stand-in for appcompat-v7's android.support.v7.app.ActionBarActivity, which no
 * registry serves. MainActivity extends it and calls only what FragmentActivity has.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class ActionBarActivity extends FragmentActivity {
}
