// Stand-in for Play Core's ReviewInfo (com.google.android.play:core 1.x), which no registry here serves.
// The stand-in app store never grants a review flow, so no ReviewInfo is ever made.
package com.google.android.play.core.review;

public abstract class ReviewInfo {
    ReviewInfo() {
    }
}
