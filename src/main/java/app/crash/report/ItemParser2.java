/*
 * Reads an Item2 from a protobuf stream one tag at a time. It stores fields 1 to 6 and 8 directly
 * and passes every other tag to an unknown-field set. Parsing ends on a zero tag or when the
 * unknown-field set returns false. On any error the partly filled item, with the unknown fields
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

public final class ItemParser2 extends AbstractParser {
    @Override
    public final Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        try {
            Item2 item;
            boolean done;
            j3_2 unknownFields;
            item = new Item2();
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
                            // A tag is (field << 3) | wire type. 8, 16, 24 and 40 are varint
                            // fields 1, 2, 3 and 5, while 34, 50 and 66 are length-delimited
                            // fields 4, 6 and 8.
                            item.id = input.A();
                        } else if (tag == 16) {
                            item.createdAt = input.A();
                        } else if (tag == 24) {
                            item.updatedAt = input.A();
                        } else if (tag == 34) {
                            item.title = input.x();
                        } else if (tag == 40) {
                            item.level = input.z();
                        } else if (tag == 50) {
                            item.body = input.x();
                        } else if (tag == 66) {
                            String note = input.x();
                            // Only note sets a presence bit, so an empty note read from the stream
                            // still counts as present.
                            item.bitField |= 1;
                            item.note = note;
                        } else if (!unknownFields.k(tag, input)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The partial item rides on the exception so ItemBuilder2.mergeFromStream
                        // can merge what was read.
                        e.p = item;
                        throw e;
                    } catch (IOException e2) {
                        // Other I/O failures are wrapped so callers see one exception type that
                        // carries the partial item.
                        InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e2);
                        wrapped.p = item;
                        throw wrapped;
                    }
                } catch (Throwable th) {
                    // Unknown fields are attached before rethrowing so the partial item is
                    // complete.
                    item.E = unknownFields.b();
                    throw th;
                }
            }
            item.E = unknownFields.b();
            return item;
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        // Because T is erased, the cast does nothing at run time and the original throwable
        // propagates unchanged.
        throw (T) th;
    }
}
