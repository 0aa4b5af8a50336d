/*
 * Holds one walkthrough page: an image resource id and an HTML title string.
 */
package com.sylero.app.onboarding.walkthrough

class ViewPagerItem(val image: Int, val title: String)
