/*
 * Orders ClassDescriptor objects by passing the b() values of what getFqNameSafe returns for each
 * one to compareValues. Both arguments are cast first, so an argument of any other type throws
 * ClassCastException.
 */
package app.descriptor;

import java.util.Comparator;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;

public final class DescriptorFqNameComparator implements Comparator {
    public DescriptorFqNameComparator() {
    }

    @Override
    public final int compare(Object first, Object second) {
        return u3.e_2.compareValues(u4.d_2.getFqNameSafe((ClassDescriptor)first).b(), u4.d_2.getFqNameSafe((ClassDescriptor)second).b());
    }
}
