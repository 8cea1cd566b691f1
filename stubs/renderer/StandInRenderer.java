/*
 * Nothing is fetched or played: the position is the stored offset plus wall-clock time since play
 * or seek, capped at the duration given to create, so no media duration is ever read and playback
 * stays PLAYING past the end instead of stopping.
 */
package renderer;

import org.jupnp.binding.annotations.AnnotationLocalServiceBinder;
import org.jupnp.model.DefaultServiceManager;
import org.jupnp.model.ModelUtil;
import org.jupnp.model.ValidationException;
import org.jupnp.model.meta.DeviceDetails;
import org.jupnp.model.meta.DeviceIdentity;
import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.meta.LocalService;
import org.jupnp.model.types.ErrorCode;
import org.jupnp.model.types.UDADeviceType;
import org.jupnp.model.types.UDAServiceType;
import org.jupnp.model.types.UDN;
import org.jupnp.model.types.UnsignedIntegerFourBytes;
import org.jupnp.model.types.UnsignedIntegerTwoBytes;
import org.jupnp.support.avtransport.AVTransportException;
import org.jupnp.support.avtransport.AbstractAVTransportService;
import org.jupnp.support.model.Channel;
import org.jupnp.support.model.DeviceCapabilities;
import org.jupnp.support.model.MediaInfo;
import org.jupnp.support.model.PositionInfo;
import org.jupnp.support.model.StorageMedium;
import org.jupnp.support.model.TransportAction;
import org.jupnp.support.model.TransportInfo;
import org.jupnp.support.model.TransportSettings;
import org.jupnp.support.model.TransportState;
import org.jupnp.support.renderingcontrol.AbstractAudioRenderingControl;

import java.util.UUID;

/**
 * Stand-in for a DLNA renderer (no such device here): a jUPnP MediaRenderer:1 whose AVTransport
 * and RenderingControl run in-process. It keeps the URI, the transport state, a position that
 * moves while playing, a duration given at creation and the volume. A URI that is not http is
 * refused.
 */
public class StandInRenderer {

    public static LocalDevice create(String name, long durationSeconds) throws ValidationException {
        LocalService<Transport> transport = new AnnotationLocalServiceBinder().read(Transport.class);
        transport.setManager(new DefaultServiceManager<>(transport, Transport.class) {
            @Override
            protected Transport createServiceInstance() {
                return new Transport(durationSeconds);
            }
        });
        LocalService<Rendering> rendering = new AnnotationLocalServiceBinder().read(Rendering.class);
        rendering.setManager(new DefaultServiceManager<>(rendering, Rendering.class));
        return new LocalDevice(new DeviceIdentity(new UDN(UUID.randomUUID())), new UDADeviceType("MediaRenderer", 1),
                new DeviceDetails(name), new LocalService[]{transport, rendering});
    }

    public static Transport transport(LocalDevice renderer) {
        return (Transport) renderer.findService(new UDAServiceType("AVTransport")).getManager().getImplementation();
    }

    public static Rendering rendering(LocalDevice renderer) {
        return (Rendering) renderer.findService(new UDAServiceType("RenderingControl")).getManager().getImplementation();
    }

    private static UnsignedIntegerFourBytes[] instanceIds() {
        return new UnsignedIntegerFourBytes[]{new UnsignedIntegerFourBytes(0)};
    }

    public static class Transport extends AbstractAVTransportService {
        private final long durationSeconds;
        private String uri;
        private TransportState state = TransportState.NO_MEDIA_PRESENT;
        private long positionMillis;
        private long playingSince;

        Transport(long durationSeconds) {
            this.durationSeconds = durationSeconds;
        }

        public synchronized String getUri() {
            return uri;
        }

        public synchronized TransportState getState() {
            return state;
        }

        public synchronized long getPositionMillis() {
            long position = positionMillis + (state == TransportState.PLAYING ? System.currentTimeMillis() - playingSince : 0);
            return Math.min(position, durationSeconds * 1000);
        }

        @Override
        public synchronized void setAVTransportURI(UnsignedIntegerFourBytes instanceId, String currentURI, String currentURIMetaData) throws AVTransportException {
            // Only the prefix is checked, so http and https URIs pass and the media is never
            // fetched; any other URI fails with INVALID_ARGS.
            if (currentURI == null || !currentURI.startsWith("http")) {
                throw new AVTransportException(ErrorCode.INVALID_ARGS, "unsupported URI: " + currentURI);
            }
            uri = currentURI;
            state = TransportState.STOPPED;
            positionMillis = 0;
        }

        @Override
        public synchronized void play(UnsignedIntegerFourBytes instanceId, String speed) throws AVTransportException {
            if (uri == null) {
                throw new AVTransportException(ErrorCode.ACTION_FAILED, "no media");
            }
            playingSince = System.currentTimeMillis();
            state = TransportState.PLAYING;
        }

        @Override
        public synchronized void pause(UnsignedIntegerFourBytes instanceId) {
            positionMillis = getPositionMillis();
            state = TransportState.PAUSED_PLAYBACK;
        }

        @Override
        public synchronized void stop(UnsignedIntegerFourBytes instanceId) {
            positionMillis = 0;
            state = TransportState.STOPPED;
        }

        @Override
        public synchronized void seek(UnsignedIntegerFourBytes instanceId, String unit, String target) {
            // The unit is ignored and target is always read as a time string, and the state is
            // left as it was.
            positionMillis = ModelUtil.fromTimeString(target) * 1000;
            playingSince = System.currentTimeMillis();
        }

        @Override
        public synchronized PositionInfo getPositionInfo(UnsignedIntegerFourBytes instanceId) {
            String position = ModelUtil.toTimeString(getPositionMillis() / 1000);
            return new PositionInfo(1, ModelUtil.toTimeString(durationSeconds), uri, position, position);
        }

        @Override
        public synchronized MediaInfo getMediaInfo(UnsignedIntegerFourBytes instanceId) {
            return new MediaInfo(uri, "");
        }

        @Override
        public synchronized TransportInfo getTransportInfo(UnsignedIntegerFourBytes instanceId) {
            return new TransportInfo(state);
        }

        @Override
        public DeviceCapabilities getDeviceCapabilities(UnsignedIntegerFourBytes instanceId) {
            return new DeviceCapabilities(new StorageMedium[]{StorageMedium.NETWORK});
        }

        @Override
        public TransportSettings getTransportSettings(UnsignedIntegerFourBytes instanceId) {
            return new TransportSettings();
        }

        @Override
        protected TransportAction[] getCurrentTransportActions(UnsignedIntegerFourBytes instanceId) {
            return new TransportAction[]{TransportAction.Play, TransportAction.Pause, TransportAction.Stop, TransportAction.Seek};
        }

        @Override
        public UnsignedIntegerFourBytes[] getCurrentInstanceIds() {
            return instanceIds();
        }

        @Override
        public void setNextAVTransportURI(UnsignedIntegerFourBytes instanceId, String nextURI, String nextURIMetaData) throws AVTransportException {
            // Next URI, record, next, previous and the two mode setters all fail with
            // OPTIONAL_ACTION.
            throw new AVTransportException(ErrorCode.OPTIONAL_ACTION);
        }

        @Override
        public void record(UnsignedIntegerFourBytes instanceId) throws AVTransportException {
            throw new AVTransportException(ErrorCode.OPTIONAL_ACTION);
        }

        @Override
        public void next(UnsignedIntegerFourBytes instanceId) throws AVTransportException {
            throw new AVTransportException(ErrorCode.OPTIONAL_ACTION);
        }

        @Override
        public void previous(UnsignedIntegerFourBytes instanceId) throws AVTransportException {
            throw new AVTransportException(ErrorCode.OPTIONAL_ACTION);
        }

        @Override
        public void setPlayMode(UnsignedIntegerFourBytes instanceId, String newPlayMode) throws AVTransportException {
            throw new AVTransportException(ErrorCode.OPTIONAL_ACTION);
        }

        @Override
        public void setRecordQualityMode(UnsignedIntegerFourBytes instanceId, String newRecordQualityMode) throws AVTransportException {
            throw new AVTransportException(ErrorCode.OPTIONAL_ACTION);
        }
    }

    public static class Rendering extends AbstractAudioRenderingControl {
        /**
         * Volume starts at a fixed 50 with mute off, and the channel name is ignored, so every
         * channel reads and writes this one state.
         */
        private int volume = 50;
        private boolean mute;

        public synchronized int getVolume() {
            return volume;
        }

        @Override
        public synchronized UnsignedIntegerTwoBytes getVolume(UnsignedIntegerFourBytes instanceId, String channelName) {
            return new UnsignedIntegerTwoBytes(volume);
        }

        @Override
        public synchronized void setVolume(UnsignedIntegerFourBytes instanceId, String channelName, UnsignedIntegerTwoBytes desiredVolume) {
            volume = desiredVolume.getValue().intValue();
        }

        @Override
        public synchronized boolean getMute(UnsignedIntegerFourBytes instanceId, String channelName) {
            return mute;
        }

        @Override
        public synchronized void setMute(UnsignedIntegerFourBytes instanceId, String channelName, boolean desiredMute) {
            mute = desiredMute;
        }

        @Override
        protected Channel[] getCurrentChannels() {
            return new Channel[]{Channel.Master};
        }

        @Override
        public UnsignedIntegerFourBytes[] getCurrentInstanceIds() {
            return instanceIds();
        }
    }
}
