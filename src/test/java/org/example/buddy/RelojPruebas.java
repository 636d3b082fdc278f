package org.example.buddy;

import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.locks.LockSupport;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Reloj de las pruebas de los servicios: su tiempo solo avanza cuando la prueba lo pide, así que el
 * SystemClock.sleep de un hilo de servicio no vuelve hasta que la prueba interrumpe ese hilo, y cada
 * bucle da una sola vuelta por interrupción.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class RelojPruebas extends ShadowPausedSystemClock {

    /** El último hilo de servicio que se durmió. */
    static volatile Thread durmiente;

    @Implementation
    protected static void sleep(long millis) {
        if (Looper.getMainLooper().isCurrentThread()) {
            ShadowPausedSystemClock.sleep(millis);
            return;
        }
        durmiente = Thread.currentThread();
        while (!Thread.interrupted()) {
            LockSupport.park();
        }
    }
}
