/*
 * Stand-in for the VPN device behind the WireGuard tunnel library's GoBackend (the TUN interface
 * and the native wg-go library, which can't run here): a Robolectric shadow, registered in
 * src/test/resources/robolectric.properties so that tests and the start both get it. Like the
 * real backend it runs one tunnel at a time and asks for the VPN permission, but it only keeps
 * which tunnel is up; no packets flow. The library's Config and the app's own tunnel code stay
 * real.
 */
package stubs.wireguard;

import android.content.Context;
import android.net.VpnService;

import com.wireguard.android.backend.BackendException;
import com.wireguard.android.backend.GoBackend;
import com.wireguard.android.backend.Statistics;
import com.wireguard.android.backend.Tunnel;
import com.wireguard.config.Config;

import java.util.Collections;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(GoBackend.class)
public class ShadowGoBackend {
    private static Tunnel current;
    private static Config currentConfig;
    private Context context;

    @Implementation
    protected void __constructor__(Context context) {
        this.context = context;
    }

    @Implementation
    protected Set<String> getRunningTunnelNames() {
        return current == null ? Collections.emptySet() : Collections.singleton(current.getName());
    }

    @Implementation
    protected Tunnel.State getState(Tunnel tunnel) {
        return current != null && current.getName().equals(tunnel.getName())
                ? Tunnel.State.UP : Tunnel.State.DOWN;
    }

    /**
     * An empty count: no traffic passes through this stand-in.
     */
    @Implementation
    protected Statistics getStatistics(Tunnel tunnel) throws ReflectiveOperationException {
        java.lang.reflect.Constructor<Statistics> constructor = Statistics.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    @Implementation
    protected String getVersion() {
        return "stand-in";
    }

    @Implementation
    protected Tunnel.State setState(Tunnel tunnel, Tunnel.State state, Config config) throws Exception {
        Tunnel.State original = getState(tunnel);
        if (state == Tunnel.State.TOGGLE)
            state = original == Tunnel.State.UP ? Tunnel.State.DOWN : Tunnel.State.UP;
        if (state == original && (state == Tunnel.State.DOWN || config == currentConfig))
            return original;
        if (state == Tunnel.State.UP) {
            if (config == null)
                throw new BackendException(BackendException.Reason.TUNNEL_MISSING_CONFIG);
            if (VpnService.prepare(context) != null)
                throw new BackendException(BackendException.Reason.VPN_NOT_AUTHORIZED);
            if (current != null && original != Tunnel.State.UP)
                current.onStateChange(Tunnel.State.DOWN);
            current = tunnel;
            currentConfig = config;
        } else {
            current = null;
            currentConfig = null;
        }
        tunnel.onStateChange(state);
        return state;
    }

    @Resetter
    public static void reset() {
        current = null;
        currentConfig = null;
    }
}
