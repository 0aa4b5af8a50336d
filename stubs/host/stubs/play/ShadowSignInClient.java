/*
 * Stand-in for Google's One Tap sign-in service in Play services (there are no Play services
 * here): a Robolectric shadow of the client that Identity.getSignInClient returns, registered in
 * src/test/resources/robolectric.properties. beginSignIn succeeds with a PendingIntent for the
 * account chooser. The chooser's answer comes back to the activity as its result, as on a device;
 * a test or a run gives it with chosenAccount(email) or cancelled(). The client's own
 * getSignInCredentialFromIntent reads that answer. The ID token is made here for the account:
 * an unsigned token whose subject is derived from the e-mail, so one account keeps one token.
 */
package stubs.play;

import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.google.android.gms.internal.auth-api.zbbg")
public class ShadowSignInClient {
    @Implementation
    protected Task<BeginSignInResult> beginSignIn(BeginSignInRequest request) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent chooser = new Intent("stubs.play.ACCOUNT_CHOOSER").setPackage(app.getPackageName());
        return Tasks.forResult(new BeginSignInResult(PendingIntent.getActivity(app, 0, chooser, PendingIntent.FLAG_IMMUTABLE)));
    }

    /** The chooser's answer when the user picks the account with this e-mail. */
    public static Intent chosenAccount(String email) throws ReflectiveOperationException {
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        String subject = UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString();
        String idToken = base64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + base64.encodeToString(("{\"sub\":\"" + subject + "\",\"email\":\"" + email + "\"}")
                        .getBytes(StandardCharsets.UTF_8)) + ".";
        Constructor<SignInCredential> constructor = SignInCredential.class.getDeclaredConstructor(String.class,
                String.class, String.class, String.class, android.net.Uri.class, String.class, String.class,
                String.class, com.google.android.gms.fido.fido2.api.common.PublicKeyCredential.class);
        constructor.setAccessible(true);
        Intent answer = new Intent();
        SafeParcelableSerializer.serializeToIntentExtra(Status.RESULT_SUCCESS, answer, "status");
        SafeParcelableSerializer.serializeToIntentExtra(
                constructor.newInstance(email, null, null, null, null, null, idToken, null, null), answer,
                "sign_in_credential");
        return answer;
    }

    /** The chooser's answer when the user closes it. */
    public static Intent cancelled() {
        return new Intent();
    }
}
