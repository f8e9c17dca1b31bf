/*
 * Parses a container message from a protobuf stream into a Container2. Field 1 goes into kind,
 * field 2 is read as a nested Record3, and every other tag goes to an unknown-field set. The loop
 * runs until a zero tag or until the unknown-field set returns false. On any read error the partly
 * filled container is attached to the exception and rethrown. The unknown fields gathered so far
 * are stored on the container on both the normal and the failing exit.
 */
package app.crash.report;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.j3_2;

import java.io.IOException;

public final class ContainerParser extends AbstractParser {
    @Override
    public final Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        try {
            Container2 container;
            boolean done;
            j3_2 unknownFields;
            container = new Container2();
            // Dereferencing the registry makes a null argument fail at once with
            // NullPointerException, before anything is read.
            extensionRegistry.getClass();
            unknownFields = UnknownFieldSet.h();
            done = false;
            while (!done) {
                try {
                    try {
                        int tag = input.y();
                        // Zero is never a valid tag because field numbers start at 1, so it ends
                        // the loop.
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 8) {
                            // A tag is (field << 3) | wire type, so 8 is field 1 with wire type 0
                            // (varint).
                            container.kind = input.z();
                        } else if (tag != 18) {
                            // Tag 18, field 2 with wire type 2 (length-delimited), falls to the
                            // else branch. Any other tag is handed to the unknown-field set, and a
                            // false result stops parsing with what has been read.
                            if (!unknownFields.k(tag, input)) {
                                done = true;
                            }
                        } else {
                            // Merges a repeated occurrence into the record read before.
                            RecordBuilder3 previousBuilder = container.record != null ? container.record.a() : null;
                            // The assignment happens only after the nested message is fully read,
                            // so a read error here leaves the earlier record in place on the
                            // partial container.
                            container.record = (Record3) input.readMessage(Record3.parser, extensionRegistry);
                            if (previousBuilder != null) {
                                previousBuilder.mergeRecord(container.record);
                                container.record = previousBuilder.l();
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The partly parsed container travels with the exception, so callers can
                        // recover the fields read before the error.
                        e.p = container;
                        throw e;
                    } catch (IOException e2) {
                        InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e2);
                        wrapped.p = container;
                        throw wrapped;
                    }
                } catch (Throwable th) {
                    // Unknown fields are attached even on failure, so the partial container
                    // carries everything gathered up to the error.
                    container.E = unknownFields.b();
                    throw th;
                }
            }
            container.E = unknownFields.b();
            return container;
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        // Because T is erased, the cast does nothing at run time and the original throwable
        // propagates unchanged, checked or not. The RuntimeException return type only lets callers
        // write throw in front of the call.
        throw (T) th;
    }
}
