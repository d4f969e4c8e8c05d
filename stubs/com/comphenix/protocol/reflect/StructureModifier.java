// Stand-in for ProtocolLib 5.3.0's API: the members that AegisAC and the stand-in server call.
package com.comphenix.protocol.reflect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The fields of one type in a packet, read and written by index. */
public class StructureModifier<T> {
    private final List<T> fields;

    public StructureModifier(int count, T initial) {
        fields = new ArrayList<>(Collections.nCopies(count, initial));
    }

    public T readSafely(int index) {
        return index >= 0 && index < fields.size() ? fields.get(index) : null;
    }

    public StructureModifier<T> write(int index, T value) {
        fields.set(index, value);
        return this;
    }
}
