/*
 * Provides static helpers for exceptions, characters and radix checks, plus one that assembles an
 * ML Kit barcode scanner. The helpers share no state. The scanner builder pulls its component from
 * the DispatchRegistry singleton, then picks an executor and a module name before it constructs
 * BarcodeScannerImpl.
 */
package app.maps;

import checks.Preconditions;
import com.google.mlkit.vision.barcode.internal.BarcodeScannerImpl;
import detection.BarcodeComponent;
import detection.ModuleUtils;
import detection.ScannerFactory;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.Executor;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import kotlin.ranges.IntRange;
import registry.DispatchRegistry;
import registry.ExecutorProvider;

public abstract class ThrowableUtils {
    public static final void addSuppressedException(Throwable throwable, Throwable exception) {
        Preconditions.checkNotNullParameter(throwable, "<this>");
        Preconditions.checkNotNullParameter(exception, "exception");
        // Self-suppression is skipped because Throwable.addSuppressed throws
        // IllegalArgumentException when a throwable is added to itself.
        if (throwable != exception) {
            throwable.addSuppressed(exception);
        }
    }

    public static final void checkRadixRange() {
        if (!(10 <= new IntRange(2, 36).getLast())) {
            throw new IllegalArgumentException("radix " + 10 + " was not in valid range " + new IntRange(2, 36));
        }
    }

    public static final boolean equalsIgnoreCaseChar(char c1, char c2, boolean ignoreCase) {
        if (c1 == c2) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        // Upper-case forms are compared first, then the lower-case forms of those, since some
        // characters only match after both steps. For example, 'a' and 'A' already match at the
        // upper-case step.
        char upperCase = Character.toUpperCase(c1);
        char upperCase2 = Character.toUpperCase(c2);
        return !(upperCase != upperCase2 && Character.toLowerCase(upperCase) != Character.toLowerCase(upperCase2));
    }

    public static BarcodeScannerImpl createBarcodeScanner(BarcodeScannerOptions options) {
        BarcodeComponent barcodeComponent = (BarcodeComponent) DispatchRegistry.instance().get(BarcodeComponent.class);
        Objects.requireNonNull(barcodeComponent);
        ScannerFactory scannerFactory = (ScannerFactory) barcodeComponent.factory.create(options);
        Executor executor = options.executor;
        ExecutorProvider executorProvider = barcodeComponent.executorProvider;
        // An executor set in the options takes precedence; otherwise one is taken from the
        // supplier of the component's executor provider.
        if (executor != null) {
            Objects.requireNonNull(executorProvider);
        } else {
            executor = (Executor) executorProvider.supplier.get();
        }
        // When useLegacy returns true, the module name is barcode-scanning; when it returns false,
        // the name is play-services-mlkit-barcode-scanning.
        ModuleInfo module = ModuleInfo.getInstance(true != ModuleUtils.useLegacy() ? "play-services-mlkit-barcode-scanning" : "barcode-scanning");
        return new BarcodeScannerImpl(options, scannerFactory, executor, module);
    }

    public static final boolean isBlankChar(char c) {
        // A character is blank if it is Java whitespace or a Unicode space character, so a
        // no-break space also counts.
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    public static final Object addToList(Object obj, Object obj2) {
        // Grows a slot lazily. Null becomes the new element itself, a single non-list element
        // becomes a new ArrayList holding both elements, and an existing ArrayList has the element
        // appended and is returned. A lone element that is itself an ArrayList is treated as the
        // list.
        if (obj == null) {
            return obj2;
        }
        if (!(obj instanceof ArrayList)) {
            ArrayList arrayList = new ArrayList(4);
            arrayList.add(obj);
            arrayList.add(obj2);
            return arrayList;
        }
        ((ArrayList) obj).add(obj2);
        return obj;
    }

    public static final String stackTraceToString(Exception exception) {
        // The trace is printed into an in-memory writer, which is flushed so the whole trace is in
        // the buffer before it is read.
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        exception.printStackTrace(printWriter);
        printWriter.flush();
        String stringWriter2 = stringWriter.toString();
        Preconditions.checkNotNullExpressionValue(stringWriter2, "sw.toString()");
        return stringWriter2;
    }
}
