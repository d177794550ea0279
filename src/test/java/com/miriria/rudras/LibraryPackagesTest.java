/*
 * Unit-checks helper packages bundled with the app, each test on its own and with no test server.
 * They cover density values and packed sizes, a view-tree owner tag with resource lookups, and an
 * event scheduler built from injected collaborators. Also covered are binder stubs and proxies
 * with pending-intent flags, card-stack page transformers, and field descriptors keyed by
 * annotation type. The scheduler test wires in dynamic proxies from recorder and a same-thread
 * executor, so the order of steps can be read off one list right after each call. The binder test
 * pairs a stub that logs request codes with a proxy subclass that sends them.
 */
package com.miriria.rudras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.savedstate.SavedStateRegistry;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.EncodedPayload;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import compat.ResourceCompat;
import density.Density;
import density.DensityFactory;
import density.DensityHelper;
import density.PackedSize;
import density.PackedSizeFactory;
import field.descriptor.FieldDescriptor;
import ipc.support.BinderStub;
import ipc.support.PendingIntentFlags;
import ipc.support.RemoteInterfaceProxy;
import stack.transform.RotationTransformer;
import stack.transform.ScaleStackTransformer;
import transport.scheduling.EventScheduler;
import transport.scheduling.EventSchedulerFactory;
import viewtree.TagKeys;
import viewtree.ViewTreeOwner;
import viewtree.ViewTreeOwners;

@RunWith(RobolectricTestRunner.class)
public class LibraryPackagesTest {

    @Test
    public void densityPairsAndPackedSizes() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Density and font scale must match the context's display metrics and configuration
        // exactly, hence the zero tolerance.
        Density density = DensityHelper.densityOf(context);
        assertEquals(context.getResources().getDisplayMetrics().density, density.getDensity(), 0f);
        assertEquals(context.getResources().getConfiguration().fontScale, density.getFontScale(), 0f);
        assertEquals(DensityFactory.create(2f, 1f), DensityFactory.create(2f, 1f));
        assertEquals(DensityFactory.create(2f, 1f).hashCode(), DensityFactory.create(2f, 1f).hashCode());
        assertNotEquals(DensityFactory.create(2f, 1f), DensityFactory.create(2f, 1.5f));
        // A NaN density still equals itself, so the comparison cannot be a plain float ==, under
        // which NaN differs from everything.
        assertEquals(DensityFactory.create(Float.NaN, 1f), DensityFactory.create(Float.NaN, 1f));
        assertEquals("DensityImpl(density=2.0, fontScale=1.0)", DensityFactory.create(2f, 1f).toString());

        // Width and height go into a single long; reading them back must give 10 and 20.
        long size = PackedSizeFactory.create(10, 20);
        assertEquals(10, PackedSize.getWidth(size));
        assertEquals(20, PackedSize.getHeight(size));
        // A negative height comes back as -1 while the width stays 3, so a negative half does not
        // disturb the other one.
        long negative = PackedSizeFactory.create(3, -1);
        assertEquals(3, PackedSize.getWidth(negative));
        assertEquals(-1, PackedSize.getHeight(negative));
    }

    @Test
    public void viewTreeOwnerTagAndResourceCompat() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // An anonymous owner that hands out the activity's saved-state registry and lifecycle,
        // just enough to be stored on a view.
        ViewTreeOwner owner = new ViewTreeOwner() {
            @Override
            public SavedStateRegistry getStateRegistry() {
                return activity.getSavedStateRegistry();
            }

            @Override
            public Lifecycle getLifecycle() {
                return activity.getLifecycle();
            }
        };
        View view = new View(activity);
        ViewTreeOwners.setOwner(view, owner);
        // The owner is stored as a view tag under the key in TagKeys, and that key must be the
        // app's view_tree_owner_tag id.
        assertSame(owner, view.getTag(TagKeys.viewTagId));
        assertEquals(R.id.view_tree_owner_tag, TagKeys.viewTagId);

        assertNotNull(ResourceCompat.getDrawable(activity, R.drawable.default_user));
        // The color lookup must resolve colorPrimary to a ColorStateList whose default color is
        // the resource value.
        assertEquals(0xFF1976D2, ResourceCompat.getColorStateList(activity, R.color.colorPrimary).getDefaultColor());
    }

    /** An implementation of the interface that records each call's method name. */
    @SuppressWarnings("unchecked")
    private static <T> T recorder(Class<T> type, List<String> calls, Object answer) {
        // One handler serves every interface method, so a single shared list shows the order of
        // calls across all injected collaborators.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            calls.add(method.getName());
            // The guard's critical section is run in place; otherwise the work inside it would
            // never happen and persist would be missing from the call list.
            if (method.getName().equals("runCriticalSection")) {
                return ((SynchronizationGuard.CriticalSection<?>) args[0]).execute();
            }
            // Void methods get null and every other method returns the given answer, which lets
            // the backend's decorate hand the event back.
            return method.getReturnType() == void.class ? null : answer;
        });
    }

    @Test
    public void eventSchedulerStoresAndSchedulesThroughItsBackend() {
        List<String> calls = new ArrayList<>();
        List<Exception> results = new ArrayList<>();
        // A minimal event with a one-byte JSON payload; the timestamps only need to be set.
        EventInternal event = EventInternal.builder().setTransportName("survey").setEventMillis(1).setUptimeMillis(1)
                .setEncodedPayload(new EncodedPayload(Encoding.of("json"), new byte[]{1})).build();
        TransportContext known = TransportContext.builder().setBackendName("cct").build();
        TransportBackend backend = recorder(TransportBackend.class, calls, event);
        BackendRegistry registry = name -> name.equals("cct") ? backend : null;
        // Each collaborator comes from a supplier, and the executor runs tasks on the calling
        // thread, so schedule has done all its work by the time it returns.
        EventSchedulerFactory factory = EventSchedulerFactory.create(() -> (java.util.concurrent.Executor) Runnable::run,
                () -> registry, () -> recorder(WorkScheduler.class, calls, null),
                () -> recorder(EventStore.class, calls, null), () -> recorder(SynchronizationGuard.class, calls, null));
        EventScheduler scheduler = factory.get();
        // The factory builds a new scheduler on each get.
        assertFalse(scheduler == factory.get());

        scheduler.schedule(known, event, results::add);
        // For a known backend the order is decorate, then persist inside the critical section,
        // then a call to the work scheduler; a null result means success.
        assertEquals(List.of("decorate", "runCriticalSection", "persist", "schedule"), calls);
        assertNull(results.get(0));
        scheduler.schedule(TransportContext.builder().setBackendName("other").build(), event, results::add);
        // An unknown backend name is reported to the callback as an IllegalArgumentException, not
        // thrown.
        assertTrue(results.get(1) instanceof IllegalArgumentException);
        // newInstance takes the collaborators directly; here the registry throws, and its own
        // exception, message intact, is what reaches the callback.
        EventScheduler failing = EventSchedulerFactory.newInstance(Runnable::run, name -> {
            throw new IllegalStateException("registry down");
        }, null, null, null);
        failing.schedule(known, event, results::add);
        assertEquals("registry down", results.get(2).getMessage());
    }

    /**
     * A stub that logs each request code instead of decoding the call.
     */
    private static class Recorder extends BinderStub {
        final List<Integer> codes = new ArrayList<>();

        Recorder() {
            super("rudras.Recorder");
        }

        @Override
        protected boolean dispatchTransact(int requestCode, Parcel in, Parcel out, int flags) {
            codes.add(requestCode);
            // The reply parcel may be null, as for a one-way call, so the no-exception header is
            // written only when there is one.
            if (out != null) out.writeNoException();
            return true;
        }

        @Override
        public String getInterfaceDescriptor() {
            return "rudras.Recorder";
        }
    }

    private static class Caller extends RemoteInterfaceProxy {
        Caller(IBinder binder, String descriptor) {
            super(binder, descriptor);
        }

        /**
         * A checked call expects a reply and a one-way call does not; both start from a fresh
         * request parcel from the base class.
         */
        void send(int code, boolean oneway) throws Exception {
            if (oneway) transactOneway(code, newRequestParcel());
            else transactChecked(code, newRequestParcel());
        }
    }

    @Test
    public void binderCallsCarryTheirCodeAndDescriptor() throws Exception {
        Recorder stub = new Recorder();
        Caller caller = new Caller(stub, "rudras.Recorder");
        caller.send(5, false);
        caller.send(7, true);
        // Codes arrive in send order, checked and one-way alike.
        assertEquals(List.of(5, 7), stub.codes);
        assertSame(stub, caller.asBinder());
        // A proxy built with a different descriptor gets a SecurityException on its checked call.
        assertThrows(SecurityException.class, () -> new Caller(stub, "someone.Else").send(3, false));

        assertEquals(PendingIntent.FLAG_MUTABLE, PendingIntentFlags.MUTABLE_FLAG);
        PendingIntent pending = PendingIntentFlags.getActivityIntent(RuntimeEnvironment.getApplication(), 3,
                new Intent(Intent.ACTION_VIEW), PendingIntent.FLAG_IMMUTABLE);
        // Passing FLAG_IMMUTABLE through the helper must yield an immutable PendingIntent.
        assertTrue(pending.isImmutable());
    }

    @Test
    public void stackTransformersPlaceTheCards() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        View card = new View(activity);
        parent.addView(card);
        // The parent is measured at exactly 400 by 1000 before any transform; layout is never run.
        parent.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        RotationTransformer rotation = new RotationTransformer();
        rotation.transformPage(card, -0.5f, true);
        // The boolean picks the rotation direction: at position -0.5 one value gives -15 degrees
        // and the other +15.
        assertEquals(-15f, card.getRotation(), 0.001f);
        rotation.transformPage(card, -0.5f, false);
        assertEquals(15f, card.getRotation(), 0.001f);
        rotation.transformPage(card, 1f, true);
        // At position 1 the rotation returns to zero.
        assertEquals(0f, card.getRotation(), 0f);

        // This combination of arguments is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new ScaleStackTransformer(0.9f, 0.8f, 5));
        ScaleStackTransformer scale = new ScaleStackTransformer();
        scale.transformPage(card, 0f, true);
        assertTrue(card.isClickable());
        // The default transformer makes the card at position 0 clickable, moves it up by 50 pixels
        // and scales it to 0.95.
        assertEquals(-50f, card.getTranslationY(), 0.01f);
        assertEquals(0.95f, card.getScaleX(), 0.001f);
        // At position 1.5 the card is no longer clickable and scales down further, to about 0.902.
        scale.transformPage(card, 1.5f, true);
        assertFalse(card.isClickable());
        assertEquals(0.902f, card.getScaleX(), 0.001f);
        scale.transformPage(card, -1f, true);
        // Positions -1 and 5 both hide the card with GONE.
        assertEquals(View.GONE, card.getVisibility());
        scale.transformPage(card, 5f, true);
        assertEquals(View.GONE, card.getVisibility());
    }

    /**
     * Runtime retention is needed so getAnnotation can read the tags off the fields below by
     * reflection.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @interface Tag {
        int value();
    }

    /**
     * ONE and TWO exist only to carry Tag instances with different values for the descriptor test.
     */
    @Tag(1)
    private static final int ONE = 1;
    @Tag(2)
    private static final int TWO = 2;

    @Test
    public void fieldDescriptorsCompareByNameAndProperties() throws Exception {
        Tag one = LibraryPackagesTest.class.getDeclaredField("ONE").getAnnotation(Tag.class);
        Tag two = LibraryPackagesTest.class.getDeclaredField("TWO").getAnnotation(Tag.class);
        assertEquals(FieldDescriptor.of("name"), FieldDescriptor.builder("name").build());
        FieldDescriptor.FieldDescriptorBuilder builder = FieldDescriptor.builder("name").addProperty(one);
        FieldDescriptor built = builder.build();
        // Properties are looked up by annotation type, and a type never added gives null.
        assertSame(one, built.getProperty(Tag.class));
        assertNull(built.getProperty(Retention.class));
        // A descriptor with a property is not equal to the bare one of the same name.
        assertNotEquals(FieldDescriptor.of("name"), built);
        // Adding to the builder after build leaves the built descriptor untouched, while a new
        // build returns two for Tag.
        builder.addProperty(two);
        assertSame(one, built.getProperty(Tag.class));
        assertSame(two, builder.build().getProperty(Tag.class));
        assertEquals(built, FieldDescriptor.builder("name").addProperty(one).build());
        // Equal names and properties give equal descriptors and hash codes, even when built
        // separately.
        assertEquals(built.hashCode(), FieldDescriptor.builder("name").addProperty(one).build().hashCode());
        // A null property is rejected as soon as it is added.
        assertThrows(NullPointerException.class, () -> FieldDescriptor.builder("name").addProperty(null));
    }
}
