/*
 * Accumulates Record fields, including the presence bits in bitField, and turns them into a Record
 * through l(), or through b(), which also runs the c() check. mergeRecord copies another Record's
 * non-zero plain fields and every optional field that is present, setting its bit. mergeFromInput
 * parses with Record.PARSER and merges the result, even a partial one left by a failed parse. P
 * and k_3 route to mergeFromInput, and R and n_3 route to mergeFromMessage.
 */
package app.crash.report;

import app.crash.api.RecordOrBuilder;
import com.google.protobuf.AbstractMessage;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.GeneratedMessageV3$BuilderParent;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;
import com.google.protobuf.UnknownFieldSet;

import java.io.Serializable;

public final class RecordBuilder extends GeneratedMessageV3.Builder implements RecordOrBuilder {
    /**
     * Uses the same bit layout as Record.bitField: 1 for expireMillis, 2 for maxSize, 4 for
     * maxCount.
     */
    public int bitField;
    public long timeMillis;
    public long lastAccessMillis;
    public long expireMillis;
    public int count;
    public int maxSize;
    public int maxCount;
    /**
     * Holds a String or a ByteString, like Record.name.
     */
    public Serializable name;

    public RecordBuilder() {
        super(null);
        this.name = "";
        Record record = Record.DEFAULT_INSTANCE;
    }

    public final RecordBuilder mergeFromInput(CodedInputStream input, ExtensionRegistryLite registry) {
        try {
            Record parsedMessage = null;
            try {
                try {
                    // Java rejects a catch of a checked exception that the try body cannot throw;
                    // this unreachable throw makes the catch below valid.
                    if (false) {
                        throw (InvalidProtocolBufferException) null;
                    }
                    parsedMessage = (Record) Record.PARSER.a(input, registry);
                } catch (InvalidProtocolBufferException e) {
                    // Recovers the partly parsed Record for the finally block, then rethrows what
                    // e.e() returns.
                    parsedMessage = (Record) e.getUnfinishedMessage();
                    throw e.e();
                }
                // The finally block below runs before this return, so the parsed fields are
                // already merged when the builder is returned.
                return this;
            } finally {
                // parsedMessage is null only when parsing yielded no message at all.
                if (parsedMessage != null) {
                    mergeRecord(parsedMessage);
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public final RecordBuilder mergeFromMessage(Message other) {
        // A Record merges field by field; other messages use the inherited n_3.
        if (other instanceof Record) {
            mergeRecord((Record) other);
            return this;
        }
        super.n_3(other);
        return this;
    }

    public final void mergeRecord(Record other) {
        // Merging the default instance is a no-op.
        if (other == Record.DEFAULT_INSTANCE) {
            return;
        }
        // Plain fields overwrite only when non-zero, so a merge never clears them.
        if (other.timeMillis != 0) {
            long value = other.timeMillis;
            this.timeMillis = value;
            C();
        }
        if (other.lastAccessMillis != 0) {
            long value = other.lastAccessMillis;
            this.lastAccessMillis = value;
            C();
        }
        // Optional fields are copied whenever present, so an explicit 0 from other overwrites the
        // value here and marks the field as set.
        if (other.hasExpireMillis()) {
            long value = other.expireMillis;
            this.bitField |= 1;
            this.expireMillis = value;
            C();
        }
        if (other.count != 0) {
            int value = other.count;
            this.count = value;
            C();
        }
        if (other.hasMaxSize()) {
            int value = other.maxSize;
            this.bitField |= 2;
            this.maxSize = value;
            C();
        }
        if (other.hasMaxCount()) {
            int value = other.maxCount;
            this.bitField |= 4;
            this.maxCount = value;
            C();
        }
        // A non-empty name is copied in whatever String or ByteString form it currently has.
        if (!other.getName().isEmpty()) {
            this.name = other.name;
            C();
        }
        z(other.E);
        C();
    }

    @Override
    public final Record l() {
        Record result = new Record(this);
        result.memoizedIsInitialized = -1;
        // Only the three presence bits carry over, and the values of absent optional fields stay 0
        // in the result. For example, a bitField of 5 passes expireMillis and maxCount, while
        // maxSize stays 0 with bit 2 clear.
        int from_bitField = this.bitField;
        result.timeMillis = this.timeMillis;
        result.lastAccessMillis = this.lastAccessMillis;
        int to_bitField = 0;
        if ((from_bitField & 1) != 0) {
            result.expireMillis = this.expireMillis;
            to_bitField = 0 | 1;
        }
        result.count = this.count;
        if ((from_bitField & 2) != 0) {
            result.maxSize = this.maxSize;
            to_bitField |= 2;
        }
        if ((from_bitField & 4) != 0) {
            result.maxCount = this.maxCount;
            to_bitField |= 4;
        }
        // The name object is shared with the result as is.
        result.name = this.name;
        result.bitField = to_bitField;
        B();
        return result;
    }

    @Override
    public final MessageLite.Builder P(CodedInputStream input, ExtensionRegistryLite registry) {
        return mergeFromInput(input, registry);
    }

    @Override
    public final Message.Builder R(Message other) {
        return mergeFromMessage(other);
    }

    @Override
    public final Message.Builder S(UnknownFieldSet unknownFields) {
        this.F = unknownFields;
        C();
        return this;
    }

    @Override
    public final Message b() {
        Record result = l();
        // Throws what AbstractMessage.Builder.p returns only when result.c() is false.
        if (result.c()) {
            return result;
        }
        throw AbstractMessage.Builder.p(result);
    }

    @Override
    public final boolean c() {
        return true;
    }

    @Override
    public final Object clone() {
        return (RecordBuilder) s();
    }

    @Override
    public final Message.Builder e(Descriptors.FieldDescriptor field, Object value) {
        D(field, value);
        return this;
    }

    @Override
    public Message getDefaultInstanceForType() {
        return Record.DEFAULT_INSTANCE;
    }

    @Override
    public Descriptors.Descriptor getDescriptorForType() {
        return ProcessRecordProto.memoryRegionDescriptor;
    }

    @Override
    public final AbstractMessage.Builder k_3(CodedInputStream input, ExtensionRegistryLite registry) {
        return mergeFromInput(input, registry);
    }

    @Override
    public final Message.Builder m(Descriptors.FieldDescriptor field, Object value) {
        r(field, value);
        return this;
    }

    @Override
    public final AbstractMessage.Builder n_3(Message other) {
        return mergeFromMessage(other);
    }

    @Override
    public final void o(UnknownFieldSet unknownFields) {
        z(unknownFields);
    }

    @Override
    public final GeneratedMessageV3.FieldAccessorTable v() {
        GeneratedMessageV3.FieldAccessorTable table = ProcessRecordProto.memoryRegionAccessorTable;
        table.c(Record.class, RecordBuilder.class);
        return table;
    }

    @Override
    public MessageLite getDefaultInstanceForType_2() {
        return Record.DEFAULT_INSTANCE;
    }

    /**
     * Leaves name null, unlike the no-argument constructor; Record.v sets it.
     */
    public RecordBuilder(GeneratedMessageV3$BuilderParent parent) {
        super(parent);
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The declared RuntimeException return type lets callers write throw rethrow(x); this
        // method itself never returns.
        throw (T) thrown;
    }
}
