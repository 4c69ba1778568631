/*
 * Static helpers: argument checks that throw with descriptive messages, mapping a primitive type
 * to its boxed class, routing a coroutine failure to a handler, building small sets, running a
 * block and unpacking its outcome, and freezing a builder. The methods share no state; each works
 * only on its arguments.
 */
package app.maps;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class CollectionShimsKt {
    public static void checkNonNegative(int value, String name) {
        if (value < 0) {
            // For value -1 and name "n" the message reads "n cannot be negative but was: -1".
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
    }

    public static void checkNotNullEntry(Object key, Object value) {
        // The key is checked first, so an entry with both parts null reports the null key.
        if (key == null) {
            throw new NullPointerException("null key in entry: null=" + value);
        } else if (value == null) {
            throw new NullPointerException("null value in entry: " + key + "=null");
        }
    }

    /**
     * Takes the Class from the given type and, if it is primitive, returns the matching boxed
     * class, such as int to Integer or void to Void; non-primitive classes come back unchanged.
     */
    public static final Class toWrapperClass(gb.b_2 type) {
        o8.j0_2.f(type, "<this>");
        Class javaClass = ((bb.c_2) type).a();
        Class wrapper;
        if (javaClass.isPrimitive()) {
            String name = javaClass.getName();
            // The switch matches on the name's hash and each case then confirms with equals, since
            // distinct strings can share a hash; an unmatched name breaks out and returns
            // javaClass itself.
            switch (name.hashCode()) {
                case -1325958191:
                    if (name.equals("double")) {
                        wrapper = Double.class;
                        return wrapper;
                    }
                    break;
                case 104431:
                    if (name.equals("int")) {
                        wrapper = Integer.class;
                        return wrapper;
                    }
                    break;
                case 3039496:
                    if (name.equals("byte")) {
                        wrapper = Byte.class;
                        return wrapper;
                    }
                    break;
                case 3052374:
                    if (name.equals("char")) {
                        wrapper = Character.class;
                        return wrapper;
                    }
                    break;
                case 3327612:
                    if (name.equals("long")) {
                        wrapper = Long.class;
                        return wrapper;
                    }
                    break;
                case 3625364:
                    if (name.equals("void")) {
                        wrapper = Void.class;
                        return wrapper;
                    }
                    break;
                case 64711720:
                    if (name.equals("boolean")) {
                        wrapper = Boolean.class;
                        return wrapper;
                    }
                    break;
                case 97526364:
                    if (name.equals("float")) {
                        wrapper = Float.class;
                        return wrapper;
                    }
                    break;
                case 109413500:
                    if (name.equals("short")) {
                        wrapper = Short.class;
                        return wrapper;
                    }
            }
        }

        wrapper = javaClass;
        return wrapper;
    }

    public static final void handleCoroutineException(ta.k_2 context, Throwable exception) {
        // A handler found in the context receives the exception, and the method returns.
        try {
            jb.p_2 handler = (jb.p_2) context.g(i4.g_2.f);
            if (handler != null) {
                kb.b_2 handlerImpl = (kb.b_2) handler;
                handlerImpl.l(context, exception);
                return;
            }
        } catch (Throwable handlerException) {
            // When the handler throws something else, that failure is wrapped, carries the
            // original as a suppressed exception, and replaces it for the fallback.
            if (exception != handlerException) {
                RuntimeException wrapped = new RuntimeException("Exception while trying to handle coroutine exception", handlerException);
                MiscUtils.addSuppressedException(wrapped, exception);
                exception = wrapped;
            }

            CoroutineUtils.handleCoroutineException(context, exception);
            return;
        }

        // With no handler in the context, the exception goes straight to CoroutineUtils.
        CoroutineUtils.handleCoroutineException(context, exception);
    }

    public static final HashSet newHashSetOf(Object... elements) {
        // The set is sized up front from the element count through MapSizing.capacity.
        HashSet set = new HashSet(MapSizing.capacity(elements.length));
        ra.e_2.k(set, elements);
        return set;
    }

    public static final Set newSetOf(Object... elements) {
        Set result;
        if (elements.length > 0) {
            switch (elements.length) {
                case 0:
                    result = ra.m_2.d;
                    break;
                case 1:
                    // One element gives an immutable singleton; two or more fill a LinkedHashSet,
                    // which keeps insertion order.
                    result = Collections.singleton(elements[0]);
                    o8.j0_2.e(result, "singleton(element)");
                    break;
                default:
                    LinkedHashSet set = new LinkedHashSet(MapSizing.capacity(elements.length));
                    ra.e_2.k(set, elements);
                    result = set;
            }
        } else {
            result = ra.m_2.d;
        }

        return result;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        // T is inferred as an unchecked type at the call site, so checked throwables pass through
        // without a throws clause; the declared return type lets callers write throw for flow
        // analysis.
        throw (T) throwable;
    }

    /**
     * Runs block with receiver and coroutine, wrapping anything it throws in a jb.l_2. A
     * suspension marker is returned as is. Any other result goes through coroutine.M: a
     * completingWaitingChildren reply yields the suspension marker, a jb.l_2 reply throws its held
     * exception, a jb.g0_2 with non-null a yields that a, and other replies are returned directly.
     */
    public static final Object runSuspending(ob.r_2 coroutine, ob.r_2 receiver, ab.p_2 block) {
        try {
            Object result;
            try {
                a8.l_2.e(2, block);
                result = block.f(receiver, coroutine);
            } catch (Throwable e) {
                result = new jb.l_2(e, false);
            }
            Object outcome = ua.a_2.COROUTINE_SUSPENDED;
            if (result != outcome) {
                result = coroutine.M(result);
                if (result != JobMarkers.completingWaitingChildren) {
                    outcome = result;
                    if (result instanceof jb.l_2) {
                        throw ((jb.l_2) result).a;
                    }

                    jb.g0_2 incomplete;
                    if (result instanceof jb.g0_2) {
                        incomplete = (jb.g0_2) result;
                    } else {
                        incomplete = null;
                    }

                    if (incomplete != null) {
                        Object state = incomplete.a;
                        if (state != null) {
                            outcome = state;
                        }
                    }

                    return outcome;
                }
            }

            return outcome;
        } catch (Throwable thrown) {
            // Whatever escapes, including the exception thrown from a jb.l_2 reply, is rethrown
            // unchanged and unwrapped.
            throw rethrowUnchecked(thrown);
        }
    }

    public static final sa.k_2 freezeBuilder(sa.k_2 builder) {
        sa.f_2 backing = builder.d;
        backing.b();
        // The flag is set after backing.b() runs, and the same builder instance is returned.
        backing.o = true;
        return builder;
    }

}
