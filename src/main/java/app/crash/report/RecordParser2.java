/*
 * Reads a Record2 from a protobuf stream one tag at a time. It stores fields 1 to 4 directly and
 * passes every other tag to an unknown-field set. Parsing ends on a zero tag or when the
 * unknown-field set returns false. On any error the partly filled record, with the unknown fields
 * gathered so far, is attached to the exception and rethrown.
 */
package app.crash.report;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.j3_2;

import java.io.IOException;

public final class RecordParser2 extends AbstractParser {
    @Override
    public final Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        try {
            Record2 record;
            boolean done;
            j3_2 unknownFields;
            record = new Record2();
            // Dereferencing the registry makes a null argument fail at once with
            // NullPointerException.
            extensionRegistry.getClass();
            unknownFields = UnknownFieldSet.h();
            done = false;
            while (!done) {
                try {
                    try {
                        int tag = input.y();
                        // Zero is not a valid tag because field numbers start at 1, so it ends the
                        // loop.
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 8) {
                            // A tag is (field << 3) | wire type. 8 and 24 are varint fields 1 and
                            // 3, while 18 and 34 are length-delimited fields 2 and 4.
                            record.count = input.n();
                        } else if (tag == 18) {
                            record.name = input.x();
                        } else if (tag == 24) {
                            record.timestamp = input.A();
                        } else if (tag != 34) {
                            // A false result from the unknown-field set stops parsing with the
                            // fields read so far.
                            if (!unknownFields.k(tag, input)) {
                                done = true;
                            }
                        } else {
                            record.label = input.x();
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The partial record rides on the exception so
                        // RecordBuilder2.mergeFromStream can merge what was read.
                        e.p = record;
                        throw e;
                    } catch (IOException e2) {
                        // Other I/O failures are wrapped so callers see one exception type
                        // carrying the partial record.
                        InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e2);
                        wrapped.p = record;
                        throw wrapped;
                    }
                } catch (Throwable th) {
                    // Unknown fields are attached before rethrowing so the partial record keeps
                    // them.
                    record.E = unknownFields.b();
                    throw th;
                }
            }
            record.E = unknownFields.b();
            return record;
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }
}
