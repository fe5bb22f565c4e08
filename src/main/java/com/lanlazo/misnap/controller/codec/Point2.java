package com.lanlazo.misnap.controller.codec;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class Point2 extends GeneratedMessageLite<Point2, Point2.PointBuilder> implements MessageLiteOrBuilder {
    private static final Point2 DEFAULT_INSTANCE;
    public static final int X_FIELD_NUMBER = 1;
    public static final int Y_FIELD_NUMBER = 2;
    private static volatile Parser<Point2> PARSER;
    private int x_;
    private int y_;

    public static final class PointBuilder extends com.google.protobuf.GeneratedMessageLite.Builder<Point2, PointBuilder> implements MessageLiteOrBuilder {
        private PointBuilder() {
            super(Point2.DEFAULT_INSTANCE);
        }
        public PointBuilder setX(int i) {
            copyOnWrite();
            ((Point2) this.instance).setX(i);
            return this;
        }
        public PointBuilder setY(int i) {
            copyOnWrite();
            ((Point2) this.instance).setY(i);
            return this;
        }
    }

    public int getX() {
        return this.x_;
    }

    private void setX(int i) {
        this.x_ = i;
    }

    private void setY(int i) {
        this.y_ = i;
    }

    public static PointBuilder newBuilder() {
        return (PointBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public int getY() {
        return this.y_;
    }

    static {
        DEFAULT_INSTANCE = new Point2();
        GeneratedMessageLite.registerDefaultInstance(Point2.class, DEFAULT_INSTANCE);
    }

    private Point2() {
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new Point2();
            case NEW_BUILDER:
                return new PointBuilder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0004\u0002\u0004", new Object[]{"x_", "y_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Point2> parser = PARSER;
                if (parser == null) {
                    synchronized (Point2.class) {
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
