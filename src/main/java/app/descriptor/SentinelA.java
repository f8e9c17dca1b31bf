/*
 * A stateless m_2 subtype that is used through its one shared INSTANCE.
 */
package app.descriptor;

import com.google.android.gms.internal.cast.m_2;

public final class SentinelA extends m_2 {
    public static final SentinelA INSTANCE = new SentinelA();
}
