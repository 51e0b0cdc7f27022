/*
 * Entry activity that renders the React Native component named by AppConfig.projectName.
 */
package com.dravolix.control;

import com.facebook.react.ReactActivity;
import com.dravolix.control.config.AppConfig;

public class MainActivity extends ReactActivity {
    @Override
    protected String getMainComponentName() {
        return AppConfig.projectName;
    }
}
