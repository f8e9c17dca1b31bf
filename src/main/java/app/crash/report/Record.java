/*
 * Defines a protobuf message with seven fields, numbered 1 to 7 in declaration order: two 64-bit
 * times, an optional 64-bit expiry, an int count, optional int size and count limits, and a string
 * name. Each optional field has a presence bit in bitField. equals, hashCode and getSerializedSize
 * all consult these bits, so an optional field explicitly set to 0 still counts, while a plain
 * field at 0 is treated as absent. RecordBuilder fills instances and RecordParser reads them. The
 * name uses the same String-or-ByteString caching as Item, and the hash and size are memoized in
 * inherited fields.
 */
package app.crash.report;

import app.crash.api.RecordOrBuilder;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.K1_2;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.Serializable;

public final class Record extends GeneratedMessageV3 implements RecordOrBuilder {
    /**
     * -1 means unchecked; c() replaces it with 1.
     */
    public byte memoizedIsInitialized;
    // Presence bits: 1 = expireMillis, 2 = maxSize, 4 = maxCount.
    public int bitField;
    public long timeMillis;
    public long lastAccessMillis;
    /**
     * Meaningful only while bit 1 of bitField is set; otherwise it stays 0.
     */
    public long expireMillis;
    public int count;
    public int maxSize;
    public int maxCount;
    /**
     * Holds a String or a ByteString; getName and getSerializedSize each swap in the form they
     * need.
     */
    public volatile Serializable name;
    public static final RecordParser PARSER = new RecordParser();
    public static final Record DEFAULT_INSTANCE = new Record();

    public Record() {
        this.memoizedIsInitialized = -1;
        this.name = "";
    }

    /**
     * Leaves name, memoizedIsInitialized and bitField for RecordBuilder.l() to set.
     */
    public Record(GeneratedMessageV3.Builder builder) {
        super(builder);
    }

    @Override
    public MessageLite getDefaultInstanceForType_2() {
        return DEFAULT_INSTANCE;
    }

    public final boolean hasExpireMillis() {
        // Tests presence, not value: a parsed expireMillis of 0 still makes this true.
        return (this.bitField & 1) != 0;
    }

    public final boolean hasMaxSize() {
        return (this.bitField & 2) != 0;
    }

    public final boolean hasMaxCount() {
        return (this.bitField & 4) != 0;
    }

    public final String getName() {
        Object ref = this.name;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        // Caches the String form so later calls skip the conversion.
        String s = bs.x();
        this.name = s;
        return s;
    }

    @Override
    public final boolean c() {
        // A stored 1 or 0 is returned directly; otherwise 1 is recorded, since no field is
        // checked.
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        this.memoizedIsInitialized = (byte) 1;
        return true;
    }

    @Override
    public final Message.Builder d() {
        return DEFAULT_INSTANCE.a();
    }

    @Override
    public final Message.Builder v(K1_2 builderParent) {
        // The parent constructor leaves name null; setting it keeps getName from failing on a null
        // cast.
        RecordBuilder builder = new RecordBuilder(builderParent);
        builder.name = "";
        return builder;
    }

    @Override
    public final RecordBuilder a() {
        RecordBuilder builder;
        // The default instance has nothing to copy; any other instance is merged in through
        // mergeRecord.
        if (this == DEFAULT_INSTANCE) {
            builder = new RecordBuilder();
        } else {
            builder = new RecordBuilder();
            builder.mergeRecord(this);
        }
        return builder;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Record)) {
            return super.equals(obj);
        }
        Record other = (Record) obj;

        if (this.timeMillis != other.timeMillis) {
            return false;
        }
        if (this.lastAccessMillis != other.lastAccessMillis) {
            return false;
        }
        // Presence must match first. Optional values are compared only when both records have
        // them, so two records that differ only in an unset expireMillis are equal.
        if (hasExpireMillis() != other.hasExpireMillis()) {
            return false;
        }
        if (hasExpireMillis() && this.expireMillis != other.expireMillis) {
            return false;
        }
        if (this.count != other.count) {
            return false;
        }
        if (hasMaxSize() != other.hasMaxSize()) {
            return false;
        }
        if (hasMaxSize() && this.maxSize != other.maxSize) {
            return false;
        }
        if (hasMaxCount() != other.hasMaxCount()) {
            return false;
        }
        if (hasMaxCount() && this.maxCount != other.maxCount) {
            return false;
        }
        if (!getName().equals(other.getName())) {
            return false;
        }
        if (!this.E.equals(other.E)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // p caches the hash, and 0 means not yet computed.
        int hash = this.p;
        if (hash != 0) {
            return hash;
        }
        hash = 41;
        hash = (19 * hash) + ProcessRecordProto.memoryRegionDescriptor.hashCode();
        hash = (37 * hash) + 1;
        hash = (53 * hash) + Internal.b(this.timeMillis);
        hash = (37 * hash) + 2;
        hash = (53 * hash) + Internal.b(this.lastAccessMillis);
        // Optional fields add their number and value only when present, so an absent field leaves
        // the hash unchanged.
        if (hasExpireMillis()) {
            hash = androidx.media3.common.util.e_2.t(hash, 37, 3, 53) + Internal.b(this.expireMillis);
        }
        hash = androidx.media3.common.util.e_2.t(hash, 37, 4, 53) + this.count;
        if (hasMaxSize()) {
            hash = androidx.media3.common.util.e_2.t(hash, 37, 5, 53) + this.maxSize;
        }
        if (hasMaxCount()) {
            hash = androidx.media3.common.util.e_2.t(hash, 37, 6, 53) + this.maxCount;
        }
        hash = androidx.media3.common.util.e_2.t(hash, 37, 7, 53);
        // The name (field 7) and the unknown-field set are mixed in last.
        hash = (getName().hashCode() + hash) * 29;
        hash = this.E.hashCode() + hash;
        return this.p = hash;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.E;
    }

    @Override
    public final GeneratedMessageV3.FieldAccessorTable r() {
        GeneratedMessageV3.FieldAccessorTable table = ProcessRecordProto.memoryRegionAccessorTable;
        table.c(Record.class, RecordBuilder.class);
        return table;
    }

    @Override
    public Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<Record> getParserForType() {
        return PARSER;
    }

    @Override
    public int getSerializedSize() {
        // D caches the size, with -1 meaning not computed.
        int size = this.D;
        if (size != -1) {
            return size;
        }
        int serialized_size = 0;
        // Plain fields at 0 are skipped. For example, a timeMillis of 0 and a lastAccessMillis of
        // 1000 add only field 2.
        if (this.timeMillis != 0) {
            serialized_size = 0 + CodedOutputStream.s(1, this.timeMillis);
        }
        if (this.lastAccessMillis != 0) {
            serialized_size += CodedOutputStream.s(2, this.lastAccessMillis);
        }
        // Optional fields are sized whenever their bit is set, even when the value is 0.
        if ((this.bitField & 1) != 0) {
            serialized_size += CodedOutputStream.s(3, this.expireMillis);
        }
        if (this.count != 0) {
            serialized_size += CodedOutputStream.l(4, this.count);
        }
        if ((this.bitField & 2) != 0) {
            serialized_size += CodedOutputStream.l(5, this.maxSize);
        }
        if ((this.bitField & 4) != 0) {
            serialized_size += CodedOutputStream.l(6, this.maxCount);
        }
        Object ref = this.name;
        ByteString nameBytes;
        // Converts name to bytes and caches them, so the emptiness check and the size both use the
        // encoded form.
        if (ref instanceof String) {
            nameBytes = ByteString.m((String) ref);
            this.name = nameBytes;
        } else {
            nameBytes = (ByteString) ref;
        }
        if (!nameBytes.isEmpty()) {
            serialized_size += GeneratedMessageV3.o(7, this.name);
        }
        serialized_size += this.E.getSerializedSize();
        this.D = serialized_size;
        return serialized_size;
    }
}
