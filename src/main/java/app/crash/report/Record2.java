/*
 * Holds one immutable record with an integer count, a name, a timestamp and a label. No field has
 * presence tracking, so zero and empty values are indistinguishable from unset. The text fields
 * hold a String or a UTF-8 ByteString and are converted on demand by the getters and by
 * getSerializedSize, with each conversion cached back in the field. RecordParser2 builds instances
 * from a stream, and RecordBuilder2 copies and creates them. equals and hashCode use the decoded
 * strings plus the unknown fields, and the hash and size are stored after computing.
 */
package app.crash.report;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Internal;
import com.google.protobuf.K1_2;
import com.google.protobuf.L1_2;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.Y1_2;
import com.google.protobuf.Z1_2;
import model.RecordOrBuilder2;

import java.io.Serializable;

public final class Record2 extends Z1_2 implements RecordOrBuilder2 {
    /**
     * Shared empty instance; a() and RecordBuilder2.mergeRecord recognise it by identity.
     */
    public static final Record2 defaultInstance = new Record2();
    public static final RecordParser2 parser = new RecordParser2();
    public int count;
    /**
     * Holds a String or a ByteString, as label does; read it through getName.
     */
    public volatile Serializable name;
    public long timestamp;
    public volatile Serializable label;
    /**
     * -1 until c() first runs, which then stores 1.
     */
    public byte isInitializedFlag;

    public Record2(L1_2 builder) {
        super(builder);
    }

    public Record2() {
        // -1 makes c() compute its answer on first call.
        this.isInitializedFlag = (byte) -1;
        this.name = "";
        this.label = "";
    }

    @Override
    public final Y1_2 r() {
        Y1_2 table = ProcessRecordProto.signalInfoAccessorTable;
        table.c(Record2.class, RecordBuilder2.class);
        return table;
    }

    @Override
    public final boolean c() {
        // Answers from the cache: 1 and 0 return directly, and -1 is replaced by 1, so a fresh
        // record reports true.
        byte initialized = this.isInitializedFlag;
        if (initialized == 1) {
            return true;
        }
        if (initialized == 0) {
            return false;
        }
        this.isInitializedFlag = (byte) 1;
        return true;
    }

    @Override
    public Message getDefaultInstanceForType() {
        return Record2.defaultInstance;
    }

    @Override
    public MessageLite getDefaultInstanceForType_2() {
        return Record2.defaultInstance;
    }

    @Override
    public Parser<Record2> getParserForType() {
        return Record2.parser;
    }

    @Override
    public final Message.Builder d() {
        return Record2.defaultInstance.a();
    }

    @Override
    public final Message.Builder v(K1_2 parent) {
        // The builder constructor that takes a parent leaves name and label null, so they are set
        // to empty here.
        RecordBuilder2 builder = new RecordBuilder2(parent);
        builder.name = "";
        builder.label = "";
        return builder;
    }

    @Override
    public final RecordBuilder2 a() {
        RecordBuilder2 builder;
        // The default instance has nothing to merge, so an empty builder is returned without
        // merging.
        if (this == Record2.defaultInstance) {
            builder = new RecordBuilder2();
        } else {
            builder = new RecordBuilder2();
            builder.mergeRecord(this);
        }
        return builder;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Record2)) {
            return super.equals(obj);
        }
        Record2 other = (Record2) obj;
        // Decoded strings are compared, so a name held as a String equals the same text held as a
        // ByteString. The unknown fields must also match.
        return this.count == other.count && getName().equals(other.getName()) && this.timestamp == other.timestamp && getLabel().equals(other.getLabel()) && this.E.equals(other.E);
    }

    @Override
    public final int hashCode() {
        // Zero means not yet computed, so a hash that really works out to zero is recomputed on
        // each call.
        int memoized = this.p;
        if (memoized != 0) {
            return memoized;
        }
        // Field numbers 1 to 4 in the (hash * 37 + n) * 53 steps match tags 8, 18, 24 and 34 in
        // RecordParser2. The last step multiplies by 29 before the unknown fields' hash is added.
        int hash = ((((ProcessRecordProto.signalInfoDescriptor.hashCode() + 779) * 37 + 1) * 53 + this.count) * 37 + 2) * 53;
        hash = ((getName().hashCode() + hash) * 37 + 3) * 53;
        hash = ((Internal.hashLong(this.timestamp) + hash) * 37 + 4) * 53;
        hash = (getLabel().hashCode() + hash) * 29;
        return this.p = this.E.hashCode() + hash;
    }

    public final String getName() {
        Serializable value = this.name;
        if (value instanceof String) {
            return (String) value;
        }
        // A ByteString is decoded once, and the String is stored back for later calls.
        String text = ((ByteString) value).toStringUtf8();
        this.name = text;
        return text;
    }

    public final String getLabel() {
        Serializable value = this.label;
        if (value instanceof String) {
            return (String) value;
        }
        String text = ((ByteString) value).toStringUtf8();
        this.label = text;
        return text;
    }

    @Override
    public int getSerializedSize() {
        // -1 marks the size as not yet computed.
        int size = this.D;
        if (size != -1) {
            return size;
        }
        int total = 0;
        // Default values are skipped: for example, a count of 0 adds nothing and total stays 0 for
        // the next field.
        if (this.count != 0) {
            total = CodedOutputStream.l(1, this.count);
        }
        Serializable nameValue = this.name;
        ByteString nameBytes;
        if (nameValue instanceof String) {
            // Storing the encoded ByteString spares later calls the UTF-8 conversion; getName
            // converts it back when asked.
            nameBytes = ByteString.copyFromUtf8((String) nameValue);
            this.name = nameBytes;
        } else {
            nameBytes = (ByteString) nameValue;
        }
        if (!nameBytes.isEmpty()) {
            total += Z1_2.o(2, this.name);
        }
        if (this.timestamp != 0L) {
            total += CodedOutputStream.s(3, this.timestamp);
        }
        Serializable labelValue = this.label;
        ByteString labelBytes;
        if (labelValue instanceof String) {
            labelBytes = ByteString.copyFromUtf8((String) labelValue);
            this.label = labelBytes;
        } else {
            labelBytes = (ByteString) labelValue;
        }
        if (!labelBytes.isEmpty()) {
            total += Z1_2.o(4, this.label);
        }
        // The unknown fields are included, so the size covers everything kept from parsing.
        return this.D = this.E.getSerializedSize() + total;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.E;
    }
}
