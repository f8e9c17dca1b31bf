/*
 * Reads a Record from a CodedInputStream, setting each known field on a new instance and setting
 * the presence bit of each optional field as it is read. Other tags go to an UnknownFieldSet
 * builder. Its result is stored on the instance both on normal return and before any exception
 * leaves. Failures carry the partly filled instance, so RecordBuilder.mergeFromInput can still
 * merge what was read.
 */
package app.crash.report;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class RecordParser extends AbstractParser {
    @Override
    public final Object a(CodedInputStream input, ExtensionRegistryLite registry) {
        try {
            Record instance = new Record();
            // Throws NullPointerException when registry is null, before reading.
            registry.getClass();
            UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.h();
            int tag;
            boolean done = false;
            while (!done) {
                try {
                    try {
                        if (false) {
                            throw (InvalidProtocolBufferException) null;
                        }
                        tag = input.y();
                        switch (tag) {
                            // A tag of 0 ends the loop.
                            case 0:
                                done = true;
                                break;
                            // Each tag is the field number times 8 plus the wire type. Tags 8, 16
                            // and 24 are fields 1 to 3, and tags 32, 40 and 48 are fields 4 to 6,
                            // all varints. Tag 58 is field 7, length-delimited. A repeated field
                            // keeps its last value.
                            case 8:
                                instance.timeMillis = input.A();
                                break;
                            case 16:
                                instance.lastAccessMillis = input.A();
                                break;
                            case 24:
                                // The bit is set no matter what value follows, so even a 0 is
                                // later reported as present and written again.
                                instance.bitField |= 1;
                                instance.expireMillis = input.A();
                                break;
                            case 32:
                                instance.count = input.n();
                                break;
                            case 40:
                                instance.bitField |= 2;
                                instance.maxSize = input.n();
                                break;
                            case 48:
                                instance.bitField |= 4;
                                instance.maxCount = input.n();
                                break;
                            case 58:
                                instance.name = input.x();
                                break;
                            default:
                                // Unrecognized tags are kept, and the loop stops when k returns
                                // false.
                                if (!unknownFieldsBuilder.k(tag, input)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Attaches the partial instance so the builder can still merge it.
                        e.p = instance;
                        throw e;
                    } catch (IOException e) {
                        // Other I/O failures are wrapped, so callers see one exception type
                        // carrying the partial instance.
                        InvalidProtocolBufferException e2 = new InvalidProtocolBufferException(e);
                        e2.p = instance;
                        throw e2;
                    }
                } catch (Throwable e) {
                    // Stores the unknown fields gathered so far on the partial instance before the
                    // exception leaves.
                    instance.E = unknownFieldsBuilder.b();
                    throw e;
                }
            }
            instance.E = unknownFieldsBuilder.b();
            return instance;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
