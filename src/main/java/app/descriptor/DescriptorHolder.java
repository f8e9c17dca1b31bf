/*
 * Carries a single ClassDescriptor as an m_2 subtype. The reference is set once in the constructor
 * and is read back through the final field or through getDescriptor.
 */
package app.descriptor;

import com.google.android.gms.internal.cast.m_2;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;

import org.jetbrains.annotations.NotNull;

public final class DescriptorHolder extends m_2 {
    public final ClassDescriptor descriptor;

    public DescriptorHolder(ClassDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    @NotNull
    public final ClassDescriptor getDescriptor() {
        return this.descriptor;
    }
}
