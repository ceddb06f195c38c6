/*
 * An empty AppCompatActivity subclass that adds no members of its own.
 */
package com.utils;

import androidx.appcompat.app.AppCompatActivity;

public class AppCompatActivityAnimation extends AppCompatActivity {
}
