package com.lanlazo.misnap.controller.codec;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class CodecConfig extends
        GeneratedMessageLite<CodecConfig, CodecConfig.AttemptType> implements
        MessageLiteOrBuilder {
    public static final int QUALITY_FIELD_NUMBER = 2;
    public static final int TYPE_FIELD_NUMBER = 1;
    private static final CodecConfig DEFAULT_INSTANCE;
    private static volatile Parser<CodecConfig> PARSER;
    private int quality_;
    private int type_;

    static {
        CodecConfig codecConfig = new CodecConfig();
        DEFAULT_INSTANCE = codecConfig;
        GeneratedMessageLite.registerDefaultInstance(CodecConfig.class, codecConfig);
    }

    private CodecConfig() {
    }

    private void setQuality(int i) {
        this.quality_ = i;
    }

    private void setType(ImageFormat imageFormat) {
        this.type_ = imageFormat.getNumber();
    }

    public static AttemptType newBuilder() {
        return (AttemptType) DEFAULT_INSTANCE.createBuilder();
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj,
            Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new CodecConfig();
            case NEW_BUILDER:
                return new AttemptType();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\f\u0002\u0004",
                        new Object[]{"type_", "quality_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<CodecConfig> parser = PARSER;
                if (parser == null) {
                    synchronized (CodecConfig.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(
                                    DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class AttemptType extends
            GeneratedMessageLite.Builder<CodecConfig, AttemptType>
            implements MessageLiteOrBuilder {
        private AttemptType() {
            super(CodecConfig.DEFAULT_INSTANCE);
        }

        public AttemptType setQuality(int i) {
            copyOnWrite();
            ((CodecConfig) this.instance).setQuality(i);
            return this;
        }

        public AttemptType setType(ImageFormat imageFormat) {
            copyOnWrite();
            ((CodecConfig) this.instance).setType(imageFormat);
            return this;
        }
    }
}
