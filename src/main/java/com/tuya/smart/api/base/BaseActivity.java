/*
 * Empty base activity over AppCompatActivity, adding no behavior of its own.
 */
package com.tuya.smart.api.base;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
