/*
 * Turns a log event into bytes and hands it to a transport Sender, choosing by config.environment:
 * zero selects JSON and the json transport, anything else selects protobuf and the other
 * transport. The constructor builds both lazy references from one SenderFactory for the shared
 * destination. logEvent picks a sender and calls the static encodeLog, which first rewrites the
 * event's client info in place and then encodes a LogEnvelope built from the log record. The JSON
 * reference exists only when the destination lists a json encoding.
 */
package app.cookie;

import android.content.Context;

import com.google.android.gms.internal.measurement.h3_2;
import com.google.firebase.encoders.EncodingException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import app.config.EncoderConfig;
import app.destination.Destination;
import app.encoding.Binder;
import app.encoding.BinderAction;
import app.events.EncodedEvent;
import app.events.EncodingName;
import app.events.EventPriority;
import app.functions.EncoderFunction;
import app.inject.LazyRef;
import app.json.JsonEncoderBuilder;
import app.logging.LogRecord;
import app.maps.ClientInfo;
import app.providers.IndexedProvider;
import app.transport.Sender;
import app.transport.SenderFactory;
import app.transport.TransportHub;

/** Sends log events through a lazily created transport, encoded as JSON or as protobuf depending on the config. */
public final class CrashReportTransport implements LogTransport {

    /**
     * Stays null when the destination lists no json encoding; logEvent then drops environment-0
     * events without sending anything.
     */
    public LazyRef jsonTransport;
    public final LazyRef transport;
    public final LoggingConfig config;

    public CrashReportTransport(Context context, LoggingConfig config) {
        this.config = config;
        Destination destination = Destination.INSTANCE;
        TransportHub.initialize(context);
        SenderFactory factory = TransportHub.getInstance().factoryFor(destination);
        if (Destination.SUPPORTED_ENCODINGS.contains(new EncodingName("json"))) {
            // The two providers share the factory and differ only in the index passed with it: 4
            // here, 5 for the default transport.
            this.jsonTransport = new LazyRef(new IndexedProvider(factory, 4));
        }
        this.transport = new LazyRef(new IndexedProvider(factory, 5));
    }

    @Override
    public final void logEvent(h3_2 h3) {
        // Environment 0 means JSON both here and in encodeLog, so the sender chosen always matches
        // the payload format.
        if (config.environment == 0) {
            LazyRef jsonTransport = this.jsonTransport;
            if (jsonTransport != null) {
                ((Sender) jsonTransport.get()).send(encodeLog(config, h3));
            }
        } else {
            ((Sender) transport.get()).send(encodeLog(config, h3));
        }
    }

    public static EncodedEvent encodeLog(
            LoggingConfig config,
            h3_2 h3
    ) {
        // The event is changed in place before encoding: client info is marked JSON or not from
        // environment, extraFlag is forced to FALSE, and the info is wrapped in a ClientInfoHolder
        // on the log record, so the envelope built below carries these values.
        int environment = config.environment;
        ((ClientInfo) h3.f).jsonEncoded = environment == 0;
        ClientInfo clientInfo = (ClientInfo) h3.f;
        clientInfo.extraFlag = Boolean.FALSE;
        ((LogRecord) h3.e).clientInfo = new ClientInfoHolder(clientInfo);
        try {
            EncoderSetup.prepare();
            EncoderConfig encoderConfig = EncoderConfig.INSTANCE;
            byte[] payload;
            if (environment == 0) {
                LogEnvelope envelope = new LogEnvelope((LogRecord) h3.e);
                JsonEncoderBuilder jsonBuilder = new JsonEncoderBuilder();
                encoderConfig.configure(jsonBuilder);
                // Set after configure, so it overrides whatever value the config gave it.
                jsonBuilder.ignoreNulls = true;
                // getBytes with a charset name is the call that declares
                // UnsupportedEncodingException; Java requires every platform to support UTF-8.
                payload = new EncoderFunction(25, jsonBuilder).encode(envelope).getBytes("utf-8");
            } else {
                LogEnvelope envelope = new LogEnvelope((LogRecord) h3.e);
                ProtoEncoderBuilder protoBuilder = new ProtoEncoderBuilder();
                encoderConfig.configure(protoBuilder);
                // The writer gets copies of the builder's encoder maps, so later changes to the
                // builder don't reach this encoding.
                HashMap objectEncoders = new HashMap<>(protoBuilder.objectEncoders);
                HashMap valueEncoders = new HashMap<>(protoBuilder.valueEncoders);
                FallbackEncoder fallbackEncoder = protoBuilder.fallbackEncoder;
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                try {
                    ProtoWriter writer = new ProtoWriter(stream, objectEncoders, valueEncoders, fallbackEncoder);
                    // Lookup uses the exact LogEnvelope class as key; a missing entry raises
                    // EncodingException before anything is written.
                    Binder encoder = (BinderAction) objectEncoders.get(LogEnvelope.class);
                    if (encoder == null) {
                        throw new EncodingException("No encoder for ".concat(String.valueOf(LogEnvelope.class)));
                    }
                    encoder.encode(envelope, writer);
                } catch (IOException e) {
                    // A failed write is ignored; whatever reached the stream is sent.
                }
                payload = stream.toByteArray();
            }
            // Both formats are sent with DEFAULT priority.
            return new EncodedEvent(payload, EventPriority.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            throw new UnsupportedOperationException(
                    "Failed to covert logging to UTF-8 byte array",
                    e);
        }
    }
}
