package com.lanlazo.misnap.controller.codec;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class Size2 extends GeneratedMessageLite<Size2, Size2.SizeBuilder> implements MessageLiteOrBuilder {
    private static final Size2 DEFAULT_INSTANCE;
    public static final int HEIGHT_FIELD_NUMBER = 2;
    private static volatile Parser<Size2> PARSER;
    public static final int WIDTH_FIELD_NUMBER = 1;
    private int height_;
    private int width_;

    public static final class SizeBuilder extends com.google.protobuf.GeneratedMessageLite.Builder<Size2, SizeBuilder> implements MessageLiteOrBuilder {
        private SizeBuilder() {
            super(Size2.DEFAULT_INSTANCE);
        }
        public SizeBuilder setHeight(int i) {
            copyOnWrite();
            ((Size2) this.instance).setHeight(i);
            return this;
        }
        public SizeBuilder setWidth(int i) {
            copyOnWrite();
            ((Size2) this.instance).setWidth(i);
            return this;
        }
    }

    public static SizeBuilder newBuilder() {
        return (SizeBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    private void setHeight(int i) {
        this.height_ = i;
    }

    private void setWidth(int i) {
        this.width_ = i;
    }

    static {
        DEFAULT_INSTANCE = new Size2();
        GeneratedMessageLite.registerDefaultInstance(Size2.class, DEFAULT_INSTANCE);
    }

    private Size2() {
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new Size2();
            case NEW_BUILDER:
                return new SizeBuilder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0004\u0002\u0004", new Object[]{"width_", "height_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Size2> parser = PARSER;
                if (parser == null) {
                    synchronized (Size2.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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
}
