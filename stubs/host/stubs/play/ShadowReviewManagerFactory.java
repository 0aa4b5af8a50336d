/*
 * Stand-in for Play's in-app review service (there is no Play Store here): a Robolectric shadow,
 * registered in src/test/resources/robolectric.properties, that makes ReviewManagerFactory answer
 * the review library's own FakeReviewManager.
 */
package stubs.play;

import android.content.Context;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ReviewManagerFactory.class)
public class ShadowReviewManagerFactory {
    @Implementation
    protected static ReviewManager create(Context context) {
        return new FakeReviewManager(context);
    }
}
