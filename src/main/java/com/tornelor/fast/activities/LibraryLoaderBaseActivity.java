/*
 * An Activity subclass that declares nothing beyond Activity.
 */
package com.tornelor.fast.activities;

import android.app.Activity;

public class LibraryLoaderBaseActivity extends Activity {
}
