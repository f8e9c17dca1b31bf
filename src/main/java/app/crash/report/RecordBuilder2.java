/*
 * Mutable builder for Record2 that merges field values from other records or from a stream and
 * produces a new Record2 through l() or b(). mergeFromStream runs RecordParser2 and merges either
 * the full result or the partial record attached to a parse error. mergeRecord copies only nonzero
 * or nonempty values, then passes on the unknown fields. The generic Message overrides route
 * Record2 arguments to mergeRecord and all others to the superclass.
 */
package app.crash.report;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3$BuilderParent;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.L1_2;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.Y1_2;
import com.google.protobuf.d1_2;
import com.google.protobuf.m1_2;
import model.RecordOrBuilder2;

import java.io.Serializable;

public final class RecordBuilder2 extends L1_2 implements RecordOrBuilder2 {
    public int count;
    public Serializable name;
    public long timestamp;
    public Serializable label;

    public RecordBuilder2() {
        super(null);
        this.name = "";
        this.label = "";
        // Ensures the message class is initialized.
        Record2 record = Record2.defaultInstance;
    }

    /**
     * Leaves name and label null; Record2.v sets them to empty after calling this.
     */
    public RecordBuilder2(GeneratedMessageV3$BuilderParent parent) {
        super(parent);
    }

    @Override
    public final Y1_2 v() {
        Y1_2 table = ProcessRecordProto.signalInfoAccessorTable;
        table.c(Record2.class, RecordBuilder2.class);
        return table;
    }

    @Override
    public final boolean c() {
        // No check in this builder can fail, so it always reports true.
        return true;
    }

    public final RecordBuilder2 mergeFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        try {
            Record2 parsed = null;
            try {
                parsed = (Record2) Record2.parser.parsePartialFrom(input, extensionRegistry);
                // The return value is fixed here, but the finally block still merges the parsed
                // record before the method actually returns.
                return this;
            } catch (InvalidProtocolBufferException e) {
                // The parser attaches the partly filled record to the exception, so the finally
                // block merges it before the error propagates.
                parsed = (Record2) e.getUnfinishedMessage();
                throw e.e();
            } finally {
                if (parsed != null) {
                    mergeRecord(parsed);
                }
            }
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    public final void mergeRecord(Record2 record) {
        // Merging the default instance would change nothing, so it returns early.
        if (record == Record2.defaultInstance) {
            return;
        }
        // Only nonzero and nonempty values are copied, so a merge can never reset a field. For
        // example, merging a record with count 0 keeps this builder's count.
        if (record.count != 0) {
            this.count = record.count;
            C();
        }
        if (!record.getName().isEmpty()) {
            // The stored form, String or ByteString, is copied rather than the decoded string used
            // in the check.
            this.name = record.name;
            C();
        }
        if (record.timestamp != 0L) {
            this.timestamp = record.timestamp;
            C();
        }
        if (!record.getLabel().isEmpty()) {
            this.label = record.label;
            C();
        }
        // The record's unknown fields are passed on last, after every known field has been copied.
        z(record.E);
        C();
    }

    @Override
    public final Message b() {
        Record2 partial = l();
        // Returns the built record when its check passes; otherwise the record is handed to a_2.p
        // and the result is thrown.
        if (partial.c()) {
            return partial;
        }
        throw com.google.protobuf.a_2.p(partial);
    }

    @Override
    public final Record2 l() {
        Record2 record = new Record2(this);
        // -1 makes the new record compute its check on first use.
        record.isInitializedFlag = -1;
        record.count = this.count;
        record.name = this.name;
        record.timestamp = this.timestamp;
        record.label = this.label;
        B();
        return record;
    }

    @Override
    public final Object clone() {
        return (RecordBuilder2) s();
    }

    @Override
    public MessageLite getDefaultInstanceForType_2() {
        return Record2.defaultInstance;
    }

    @Override
    public d1_2 getDescriptorForType() {
        return ProcessRecordProto.signalInfoDescriptor;
    }

    @Override
    public final com.google.protobuf.a_2 n_3(Message message) {
        if (message instanceof Record2) {
            mergeRecord((Record2) message);
            return this;
        }
        // Messages that are not Record2 take the superclass merge path.
        super.n_3(message);
        return this;
    }

    @Override
    public final com.google.protobuf.a_2 k_3(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        mergeFromStream(input, extensionRegistry);
        return this;
    }

    @Override
    public final void o(UnknownFieldSet unknownFields) {
        z(unknownFields);
    }

    @Override
    public Message getDefaultInstanceForType() {
        return Record2.defaultInstance;
    }

    @Override
    public final MessageLite.Builder P(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        mergeFromStream(input, extensionRegistry);
        return this;
    }

    @Override
    public final Message.Builder e(m1_2 field, Object value) {
        D(field, value);
        return this;
    }

    @Override
    public final Message.Builder R(Message message) {
        if (message instanceof Record2) {
            mergeRecord((Record2) message);
            return this;
        }
        // Same routing as n_3: Record2 goes to mergeRecord and everything else to the superclass
        // merge.
        super.n_3(message);
        return this;
    }

    @Override
    public final Message.Builder m(m1_2 field, Object value) {
        r(field, value);
        return this;
    }

    @Override
    public final Message.Builder S(UnknownFieldSet unknownFields) {
        this.F = unknownFields;
        C();
        return this;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        // Because T is erased, the cast does nothing at run time and the original throwable
        // propagates unchanged.
        throw (T) th;
    }
}
