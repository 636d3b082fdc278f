package org.example.buddy;

import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.locks.LockSupport;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Reloj de las pruebas de los servicios: su tiempo solo avanza cuando la prueba lo pide, así que el
 * SystemClock.sleep de un hilo de servicio no vuelve y cada bucle da una sola vuelta.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class RelojPruebas extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        if (Looper.getMainLooper().isCurrentThread()) {
            ShadowPausedSystemClock.sleep(millis);
            return;
        }
        while (true) {
            LockSupport.park();
        }
    }
}
