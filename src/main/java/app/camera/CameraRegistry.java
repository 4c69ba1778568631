/*
 * Builds the list of camera ids the app may open and creates controllers for them. The constructor
 * asks the platform camera manager for every id. With no selector it keeps them all. With a
 * selector it drops the id matched to the selector's lens facing and passes the rest through the
 * selector's filter. Camera details are read once per id through getCameraInfo and cached, so
 * construction and later createCamera calls share the same objects. Access failures during
 * construction surface as InitializationException.
 */
package app.camera;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;
import androidx.camera.core.CameraUnavailableException;
import androidx.camera.core.InitializationException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.maps.ParkingUtils;

import app.cookie.SessaoUtil;

import androidx.camera.core.CameraSelector;

import cameracompat.CameraManagerImpl;
import cameracompat.CameraManagerWrapper;
import cameracore.CameraInfoView;
import cameracore.CameraStateTracker;
import cameracore.CameraThreadSettings;

public final class CameraRegistry {
    public final CameraThreadSettings config;
    public final CameraStateTracker cameraInfoFactory;
    /**
     * Maps a camera id to its CameraDetails. getCameraInfo fills it lazily and nothing here ever
     * removes entries.
     */
    public final HashMap cameraInfoCache = new HashMap();
    public final CameraManagerWrapper cameraManager;
    /**
     * Ids accepted at construction; createCamera refuses any id not in this list.
     */
    public final ArrayList availableCameraIds;

    public CameraRegistry(Context context, CameraThreadSettings config, CameraSelector cameraSelector) throws InitializationException {
        this.config = config;
        this.cameraInfoFactory = new CameraStateTracker(0);
        CameraManagerWrapper manager = CameraManagerWrapper.from(context);
        this.cameraManager = manager;
        try {
            ArrayList ids = new ArrayList();
            CameraManagerImpl wrapper = manager.impl;
            Objects.requireNonNull(wrapper);
            String[] cameraIdsArray = null;
            try {
                // A platform access failure is rewrapped so the outer catch can turn it into an
                // InitializationException.
                cameraIdsArray = ((CameraManager) wrapper.cameraManager).getCameraIdList();
            } catch (CameraAccessException e) {
                throw new CameraAccessExceptionCompat(e);
            }
            List cameraIdList = Arrays.asList(cameraIdsArray);
            if (cameraSelector == null) {
                Iterator it = cameraIdList.iterator();
                while (it.hasNext()) {
                    ids.add((String)it.next());
                }
            } else {
                String primaryCameraId = null;
                try {
                    // If no camera matches the facing, the IllegalStateException is ignored and
                    // primaryCameraId stays null, so the loop below excludes no id.
                    primaryCameraId = ParkingUtils.getCameraIdForFacing(manager, cameraSelector.getLensFacing(), cameraIdList);
                } catch (IllegalStateException e) {
                }
                // The camera matched for the requested facing is left out before filtering
                ArrayList cameraInfos = new ArrayList();
                Iterator it2 = cameraIdList.iterator();
                while (it2.hasNext()) {
                    String id = (String)it2.next();
                    if (id.equals(primaryCameraId)) continue;
                    // getCameraInfo caches each details object here, so createCamera later reuses
                    // the same instance.
                    cameraInfos.add((CameraInfoView)this.getCameraInfo(id));
                }
                try {
                    // The selector may reject the list with IllegalArgumentException. Then no id
                    // is added and the registry is built with an empty list, so every createCamera
                    // call throws.
                    Iterator it3 = cameraSelector.filter(cameraInfos).iterator();
                    while (it3.hasNext()) {
                        ids.add((String)((CameraDetails)it3.next()).cameraId);
                    }
                } catch (IllegalArgumentException e) {
                }
            }
            this.availableCameraIds = ids;
            return;
        } catch (CameraAccessExceptionCompat e) {
            throw new InitializationException(SessaoUtil.wrapCameraException(e));
        } catch (CameraUnavailableException e) {
            throw new InitializationException(e);
        }
    }

    public CameraController createCamera(String cameraId) throws CameraUnavailableException {
        // Only ids kept by the constructor are allowed; any other id throws before any camera work
        // starts.
        if (!this.availableCameraIds.contains(cameraId)) {
            throw new IllegalArgumentException("The given camera id is not on the available camera id list.");
        }
        CameraThreadSettings config = this.config;
        // The controller receives the cached details, the tracker shared by all controllers from
        // this registry, and the executor and handler from the thread settings.
        return new CameraController(this.cameraManager, cameraId, this.getCameraInfo(cameraId), this.cameraInfoFactory, config.executor, config.handler);
    }

    public CameraDetails getCameraInfo(String cameraId) throws CameraUnavailableException {
        try {
            // This is a check-then-put on a plain HashMap. The first call for an id reads
            // characteristics from the platform, and later calls return the same object.
            CameraDetails cameraInfo = (CameraDetails)this.cameraInfoCache.get(cameraId);
            if (cameraInfo == null) {
                cameraInfo = new CameraDetails(cameraId, this.cameraManager.getCharacteristics(cameraId));
                this.cameraInfoCache.put(cameraId, cameraInfo);
            }
            return cameraInfo;
        } catch (CameraAccessExceptionCompat e) {
            // A failure while reading characteristics is converted by
            // SessaoUtil.wrapCameraException. Nothing is cached in that case, so the next call for
            // the id tries again.
            throw SessaoUtil.wrapCameraException(e);
        }
    }
}
