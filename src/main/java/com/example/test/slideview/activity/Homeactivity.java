/*
 * Its two public methods each take the pressed view and start one screen with an explicit intent,
 * leaving this one open beneath it.
 */
package com.example.test.slideview.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import emoicons.com.slides.R;

/** The launcher: a button for each category, whose tag is the category, and one for other apps. */
public class Homeactivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
    }

    public void openCategory(View button) {
        // The tag must be a String or this cast throws ClassCastException; an untagged button
        // sends a null category.
        startActivity(new Intent(this, Mainstickeractivity.class).putExtra("category", (String) button.getTag()));
    }

    public void openOtherApps(View button) {
        startActivity(new Intent(this, Otherapplinkactivity.class));
    }
}
