/*
 * An object stream that resolves each serialized class by name through a given class loader rather
 * than the default lookup.
 */
package com.solsatra.android.LATAM.GloftSMHP.Billing;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

final class ClassLoaderObjectInputStream extends ObjectInputStream {

    final ClassLoader classLoader;

    ClassLoaderObjectInputStream(InputStream stream, ClassLoader loader) throws IOException {
        super(stream);
        classLoader = loader;
    }

    @Override
    public Class resolveClass(ObjectStreamClass streamClass) throws IOException, ClassNotFoundException {
        // The false argument loads the class without running its static initializers.
        Class resolved = Class.forName(streamClass.getName(), false, classLoader);
        if (resolved == null) {
            resolved = super.resolveClass(streamClass);
        }
        return resolved;
    }
}
