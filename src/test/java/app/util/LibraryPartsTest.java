/*
 * Tests for small library pieces, split by Enclosed into plain JUnit tests and Robolectric tests
 * that need a main thread. The plain tests cover Lazy computing once, retrying after a throw and
 * serializing. They also cover value equality of Pair, Failure and Version, rejection of nulls,
 * ll's two set methods and the recording proxy. The main-thread tests drive AdLoader over a fake
 * remote to check call forwarding, swallowed errors and refusal from other threads. They also
 * check DialogCancelListener forwarding to a fragment.
 */
package app.util;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.RemoteException;

import app.popup.AdLoader;
import app.popup.DialogCancelListener;
import com.facebook.ads.internal.dynamicloading.g_2;
import com.google.android.gms.internal.ads.*;
import o0.BaseDialogFragment;

import java.io.*;
import java.util.*;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(Enclosed.class)
public class LibraryPartsTest {
    public static class Plain {
        /**
         * One int, one boolean and one object method, so that each kind of default answer gets
         * checked.
         */
        public interface Probe { int count(); boolean flag(); String name(); }

        @Test
        public void lazyComputesOnceAndSerializesAsHolder() throws Exception {
            // A one-element array holds the count so the lambda can change it.
            int[] calls = {0};
            Lazy lazy = new Lazy(() -> "v" + ++calls[0]);
            assertEquals("v1", lazy.getValue());
            assertEquals("v1", lazy.getValue());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // A computed Lazy serializes as a Holder with its value, and reading it back does not
            // run the initializer again, so calls stays at 1.
            new ObjectOutputStream(bytes).writeObject(lazy);
            Object back = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
            assertEquals("v1", ((Holder) back).value);
            assertEquals(1, calls[0]);
        }

        @Test
        public void lazyRetriesAfterThrowAndCachesNull() {
            int[] calls = {0};
            // The first call throws and the second returns null: the failure leaves Lazy
            // uninitialized so it retries, and the null is cached so the third getValue makes no
            // call.
            Lazy lazy = new Lazy(() -> { if (++calls[0] == 1) throw new IllegalStateException(); return null; });
            assertThrows(IllegalStateException.class, lazy::getValue);
            assertFalse(lazy.isInitialized());
            assertNull(lazy.getValue());
            assertNull(lazy.getValue());
            assertEquals(2, calls[0]);
        }

        @Test
        public void pairFailureAndVersionCompareByValue() {
            // Null parts compare and hash equal, while swapping the two parts makes pairs unequal.
            assertEquals(new Pair(null, "x"), new Pair(null, "x"));
            assertEquals(new Pair(null, "x").hashCode(), new Pair(null, "x").hashCode());
            assertNotEquals(new Pair(1, 2), new Pair(2, 1));
            Exception e = new Exception();
            assertEquals(new Failure(e), new Failure(e));
            // exceptionOrNull gives a Failure's exception and null for anything else, even a bare
            // exception.
            assertSame(e, Result.exceptionOrNull(new Failure(e)));
            assertNull(Result.exceptionOrNull(e));
            // A new Version compares and equals as CURRENT, but CURRENT never equals a String.
            assertEquals(0, Version.CURRENT.compareTo(new Version()));
            assertEquals(Version.CURRENT, new Version());
            assertNotEquals(Version.CURRENT, "2.2.0");
        }

        @Test
        public void checksRejectNulls() {
            // Each null-rejection message ends with the name of the rejected parameter.
            assertTrue(assertThrows(NullPointerException.class, () -> new Failure(null)).getMessage().endsWith("exception"));
            assertTrue(assertThrows(NullPointerException.class, () -> Version.CURRENT.compareTo(null)).getMessage().endsWith("other"));
            // Either constructing with a null initializer or reading the value must throw.
            assertThrows(NullPointerException.class, () -> new Lazy(null).getValue());
        }

        @Test
        public void llIsEmptyOnlyForB1() {
            Nh nh = new Nh();
            // The third argument picks the behaviour: with 1 both methods give an empty set, with
            // 2 a set holding only the argument.
            ll one = new ll(new Dj(), new qf(), 1), two = new ll(new Dj(), new qf(), 2);
            assertEquals(Set.of(), one.y(nh));
            assertEquals(Set.of(), one.z(nh));
            assertEquals(Set.of(nh), two.y(nh));
            assertEquals(Set.of(nh), two.z(nh));
        }

        @Test
        public void proxyRecordsMethodAndAnswersDefaults() throws Exception {
            g_2 g = new g_2();
            // Calls on this proxy store their Method in g's field a and return defaults, as the
            // assert after count shows.
            Probe p = (Probe) g.a(Probe.class);
            assertEquals(0, p.count());
            assertEquals(Probe.class.getMethod("count"), g.a);
            assertFalse(p.flag());
            assertNull(p.name());
        }
    }

    @RunWith(RobolectricTestRunner.class)
    public static class OnMainThread {
        final List<String> calls = new ArrayList<>();

        /**
         * A fake remote whose b and o log their own names and, when fail is set, throw
         * RemoteException.
         */
        mb remote(boolean fail) {
            return new mb() {
                public void b() throws RemoteException { calls.add("b"); if (fail) throw new RemoteException(); }
                public void o() throws RemoteException { calls.add("o"); if (fail) throw new RemoteException(); }
            };
        }

        @Test
        public void mediationForwardsClosedAndOpened() {
            // loadAd reaches b and unloadAd reaches o, in that order.
            AdLoader loader = new AdLoader(null, new tr(remote(false)));
            loader.loadAd();
            loader.unloadAd();
            assertEquals(List.of("b", "o"), calls);
        }

        @Test
        public void mediationSwallowsRemoteExceptionAndRejectsOtherThreads() throws Exception {
            AdLoader loader = new AdLoader(null, new tr(remote(true)));
            // RemoteExceptions thrown by b and o do not escape loadAd or unloadAd.
            loader.loadAd();
            loader.unloadAd();
            AtomicReference<Throwable> thrown = new AtomicReference<>();
            // Off the main thread loadAd throws IllegalStateException before reaching the remote,
            // so calls still holds only b and o.
            Thread t = new Thread(() -> {
                try { loader.loadAd(); } catch (Throwable e) { thrown.set(e); }
            });
            t.start();
            // join makes the thread's stored throwable visible before the asserts read it.
            t.join();
            assertTrue(thrown.get() instanceof IllegalStateException);
            assertEquals(List.of("b", "o"), calls);
        }

        @Test
        public void cancelReachesFragmentOnlyWithDialog() {
            List<DialogInterface> heard = new ArrayList<>();
            BaseDialogFragment fragment = new BaseDialogFragment() {
                @Override public void onCancel(DialogInterface d) { heard.add(d); }
            };
            // Kind 1 forwards nothing while the fragment has no dialog.
            new DialogCancelListener(1, fragment).onCancel(null);
            assertTrue(heard.isEmpty());
            fragment.dialog = new Dialog(RuntimeEnvironment.getApplication());
            // Once the fragment has a dialog, the cancel reaches its onCancel with that dialog.
            new DialogCancelListener(1, fragment).onCancel(fragment.dialog);
            assertEquals(List.of(fragment.dialog), heard);
        }
    }
}
