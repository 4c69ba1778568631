/*
 * Gathers many unrelated callbacks into one class. The integer kind, fixed by the constructor,
 * picks which behaviour the shared interface methods run. The two untyped slots, first and second,
 * hold that behaviour's state. Each constructor decides what goes into the slots, and each method
 * casts them back. So a method must only be called on an instance built for it: a lock from
 * acquireProcessLock goes with releaseLock, the CardView constructor with setCardPadding, the
 * dialog constructor with cancelRequest, and the kind 6 and default parking instances with
 * onSuccess and onError.
 */
package util.pair;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import androidx.camera.core.impl.DeferrableSurface;
import androidx.cardview.widget.CardView;
import androidx.cardview.widget.CardViewPadding;

import app.camera.CameraConfig;
import app.camera.SizeComparator;
import app.dialog.DialogClickListener2;
import app.estacionamento.DialogClickListener;
import app.maps.FutureUtils;
import app.maps.Logger;
import app.parking.api.ApiTask;
import app.parking.api.RequestCallback;
import br.com.ralratro.mbframeworkestacionamento.MBFrameworkEstacionamento;
import br.com.ralratro.mbframeworkestacionamento.PagarTicketWPSActivity;
import br.com.ralratro.mbframeworkestacionamento.modelo.PagamentoEstacionamento;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.NavigationHelper;

import binder.ParcelHelper;
import binder.RemoteProxy;

import calls.EventSink;

import camerainfo.CameraProperties;

import checks.Preconditions;

import clientapi.ApiClient;
import clientapi.BaseClient;
import clientapi.LoggingOptions;

import clientservice.ResultCallback;
import clientservice.ServiceBinder;
import clientservice.ServiceClient;

import com.google.android.gms.internal.measurement.v_2;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import listenable.ObservableFuture;


import erros.ErrorReporter;

import executors.AppTaskExecutor;

import futures.CallbackListener;

import gmsapi.ErrorResolver;
import gmsapi.ResourceCloser;

import app.adapter.EventoViewHolder;
import app.adapter.PromocaoHolder;

import imageloading.Listener;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

import options.LoggingOptionsBuilder;

import persistence.RoomDatabase;

import rpc.MessengerRpc;
import rpc.RpcExecutors;

import sessionconfig.ConfigBuilder;
import sessionconfig.SurfaceReleaser;

import support.PreviewSurface;

import taskhelpers.Continuations;

import tasks.TaskRunner;

import telemetry.TelemetryClient;

import app.zenvanex.api.JsonHelper;

public final class ConexaoListenerAdapter
       implements OnSuccessListener,
                  EventSink,
                  RequestCallback,
                  Listener,
                  TaskRunner,
                  ResourceCloser,
                  v_2
{
  // Selects which of the merged behaviours this instance carries out.
  public final int kind;
  /**
   * Untyped state slots whose contents depend on kind. Methods cast them without checks, so using
   * an instance of the wrong kind ends in a ClassCastException or a NullPointerException.
   */
  public Object first;
  public Object second;
  
  /**
   * Only kind 17 pre-fills the slots, with two empty Rect objects. Every other kind leaves both
   * slots null.
   */
  public ConexaoListenerAdapter(int paramInt)
  {
    this.kind=paramInt;
    if (paramInt!=17)
      return;
    this.first=new Rect();
    this.second=new Rect();
  }
  
  /**
   * The arguments are stored crosswise: the first argument goes into second and the second into
   * first. The (Object, Object, int) constructor below does the opposite, so callers must match
   * the order each method expects.
   */
  public ConexaoListenerAdapter(int paramInt, Object paramObject1, Object paramObject2)
  {
    this.kind=paramInt;
    this.second=paramObject1;
    this.first=paramObject2;
  }
  
  /**
   * Kind 12 pairs the owner with its dialog for cancelRequest, which reads the error resolver from
   * second and dismisses the dialog in first.
   */
  public ConexaoListenerAdapter(androidx.appcompat.widget.MainThreadAnswer owner, AlertDialog paramAlertDialog)
  {
    super();
    this.kind=12;
    this.second=owner;
    this.first=paramAlertDialog;
  }
  
  /**
   * Stores the arguments in order. acquireProcessLock uses it with kind 20 to keep the channel in
   * first and the lock in second, which is the layout releaseLock reads back.
   */
  public ConexaoListenerAdapter(Object paramObject1, Object paramObject2, int paramInt)
  {
    this.kind=paramInt;
    this.first=paramObject1;
    this.second=paramObject2;
  }
  
  /**
   * Kind 15 keeps an AtomicLong starting at -1 in second and a TelemetryClient in first. The
   * client is built with logging options named "mlkit:vision".
   */
  public ConexaoListenerAdapter(Context paramContext)
  {
    super();
    this.kind=15;
    this.second=new AtomicLong(-1L);
    LoggingOptions localObject = LoggingOptions.DEFAULT;
    LoggingOptionsBuilder localObject2=new LoggingOptionsBuilder(0);
    ((LoggingOptionsBuilder)localObject2).name="mlkit:vision";
    Object localObject3=new LoggingOptions(((LoggingOptionsBuilder)localObject2).name);
    this.first=new TelemetryClient(paramContext,(LoggingOptions)localObject3);
  }
  
  /**
   * Kind 5 requires a non-null database and keeps an empty set in second. Any other kind keeps an
   * insertion adapter in mode 3 that is bound to this object.
   */
  public ConexaoListenerAdapter(RoomDatabase paramRoomDatabase, int paramInt)
  {
    this.kind=paramInt;
    if (paramInt!=5)
    {
      this.first=paramRoomDatabase;
      this.second=new SystemIdInfoInsertionAdapter(this,paramRoomDatabase,3);
      return;
    }
    Preconditions.checkNotNullParameter(paramRoomDatabase,"database");
    this.first=paramRoomDatabase;
    // Backed by an IdentityHashMap, so membership is by reference. Two distinct objects that are
    // equal under equals() are both kept.
    Set localObject=Collections.newSetFromMap(new IdentityHashMap<>());
    Preconditions.checkNotNullExpressionValue(localObject,"newSetFromMap(IdentityHashMap())");
    this.second=localObject;
  }
  
  /**
   * Kind 2 builds a repeating camera configuration around a small off-screen surface. The surface
   * is sized from the camera's reported output sizes, its PreviewSurface goes into first, and the
   * built configuration goes into second.
   */
  public ConexaoListenerAdapter(CameraProperties cameraProperties)
  {
    super();
    this.kind=2;
    CameraConfig cameraConfig=new CameraConfig();
    SurfaceTexture surfaceTexture=new SurfaceTexture(0);
    // A missing stream map or size list does not throw. Both cases log a warning and fall back to
    // a 0 x 0 buffer size.
    StreamConfigurationMap configurationMap=(StreamConfigurationMap)cameraProperties.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
    Size size;
    if (configurationMap==null)
    {
      Logger.warn("MeteringRepeating","Can not retrieve SCALER_STREAM_CONFIGURATION_MAP.",null);
      size=new Size(0,0);
    }
    else
    {
      // Queries output sizes for format code 34 only. A null result takes the 0 x 0 fallback.
      Size[] outputSizes=configurationMap.getOutputSizes(34);
      if (outputSizes==null)
      {
        Logger.warn("MeteringRepeating","Can not get output size list.",null);
        size=new Size(0,0);
      }
      else
      {
        // Picks the minimum of the list as ordered by SizeComparator(0).
        size=(Size)Collections.min(Arrays.asList(outputSizes),new SizeComparator(0));
      }
    }
    Objects.toString(size);
    Logger.debug("MeteringRepeating");
    // The buffer size must be set on the texture before the Surface is created over it.
    surfaceTexture.setDefaultBufferSize(size.getWidth(),size.getHeight());
    Surface surface=new Surface(surfaceTexture);
    ConfigBuilder configBuilder=ConfigBuilder.fromConfig(cameraConfig);
    // The template type is set on the builder options before the surface is attached and the
    // configuration is built.
    configBuilder.options.classType=1;
    DeferrableSurface cameraSurface=new PreviewSurface(surface);
    this.first=cameraSurface;
    // When the deferrable surface's close future completes, the listener runs on the app executor.
    // The SurfaceReleaser holds both the Surface and its SurfaceTexture.
    ObservableFuture observer=FutureUtils.toCoroutineFuture(cameraSurface.closeFuture);
    SurfaceReleaser surfaceReleaser=new SurfaceReleaser(surface,surfaceTexture);
    AppTaskExecutor callbackExecutor=NavigationHelper.getAppSingleton();
    observer.addListener(new CallbackListener(surfaceReleaser,observer),callbackExecutor);
    configBuilder.setSurface((DeferrableSurface)this.first);
    this.second=configBuilder.build();
  }

    public ConexaoListenerAdapter(CardView cardView)
    {
        super();
        this.kind=4;
        this.second=cardView;
    }

    /**
     * Takes a blocking file lock on "generatefid.lock" in the app's files directory to serialise
     * work across processes. On success it returns a kind 20 holder for releaseLock. On any
     * failure it returns null, after trying to release and close whatever was opened.
     */
    public static ConexaoListenerAdapter acquireProcessLock(Context paramContext){

        FileChannel fileChannel =null;
        FileLock fileLock =null;
        try{
                File file = new File(paramContext.getFilesDir(), "generatefid.lock");
                fileChannel = new RandomAccessFile(file, "rw").getChannel();
                // FileChannel.lock() waits until no other process holds the lock. It throws
                // OverlappingFileLockException if this JVM already holds an overlapping lock on
                // the file.
                fileLock = fileChannel.lock();
                return new ConexaoListenerAdapter(fileChannel, fileLock,20);
        } catch (IOException | Error | OverlappingFileLockException e) {
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e);
        }
        // These steps run only after the catch. Anything released here was opened before the
        // failure.
        if (fileLock != null) {
            try {
                fileLock.release();
            } catch (IOException unused) {
            }
        }
        if (fileChannel != null) {
            try {
                fileChannel.close();
                return null;
            } catch (IOException unused2) {
            }
        }

        return null;
    }

  @Override
  public final com.google.firebase.messaging.n_2 a(com.google.android.gms.internal.measurement.n_2 value) {
    com.google.firebase.messaging.n_2 copy = ((com.google.firebase.messaging.n_2) this.first).k();
    String key = (String) this.second;
    copy.p(key, value);
    ((Map) copy.h).put(key, Boolean.TRUE);
    return copy;
  }

  @Override
  public final void onSuccess(Object o) {
    Void result = (Void) o;
  }

  @Override
  public final void onSuccess(ApiTask task)
  {
    switch (this.kind) {
      default:
        // Skips all UI work once the activity is finishing, because showing dialogs on a closing
        // activity is not allowed.
        if (!((PagarTicketWPSActivity) this.second).isFinishing()) {
          if (((PagarTicketWPSActivity) this.second).progressDialog != null && ((PagarTicketWPSActivity) this.second).progressDialog.isShowing()) {
            ((PagarTicketWPSActivity) this.second).progressDialog.dismiss();
          }
          ArrayList pagamentos = (ArrayList) task.result;
          // An empty result list shows nothing further, not even the error message. Only the
          // progress dialog is dismissed.
          if (!pagamentos.isEmpty()) {
            Iterator iterator = pagamentos.iterator();

            while (true) {
              // Reached only when no payment matched, so the error message in first is shown
              // exactly once.
              if (!iterator.hasNext()) {
                ((PagarTicketWPSActivity) this.second).showErrorMessage(((PagarTicketWPSActivity) this.second), (String) this.first);
                break;
              }
              final PagamentoEstacionamento pagamento = (PagamentoEstacionamento) iterator.next();
              // The first payment for the current ticket number with status "PENDING" stops the
              // loop. For example, with three results where the second matches, the third is never
              // examined.
              if (pagamento.ticket.equals(((PagarTicketWPSActivity) this.second).ticket.numeroTicket) &&
                      pagamento.status.equals("PENDING")) {
                final PagarTicketWPSActivity pagarTicketWPSActivity = (PagarTicketWPSActivity) this.second;
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(pagarTicketWPSActivity);
                builder.setTitle(R.string.mb_atencao);
                builder.setMessage(R.string.mb_aviso_pagamento_pix_pendente);
                // The dialog cannot be cancelled, so the user must pick yes, which acts on the
                // matched payment, or no.
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.mb_sim, new DialogClickListener(1, this, pagamento));
                builder.setNegativeButton(R.string.mb_nao, new DialogClickListener2(8, this));
                pagarTicketWPSActivity.dialogo = builder.create();
                ((PagarTicketWPSActivity) this.second).dialogo.show();
                break;
              }
            }
          }
        }
      break;
      case 6:
        // The blocked flag is read before it is cleared. Navigation only happens when the garage
        // was blocked before this success.
        boolean garagemBloqueada = ((MBFrameworkEstacionamento) this.second).isGaragemBloqueada();
        ((MBFrameworkEstacionamento) this.second).bloqueiaGaragem(false);
        if (garagemBloqueada) {
          Context o = (Context) this.first;
          SharedPreferences c = o.getSharedPreferences("MBFrameworkEstacionamento", 0);
          // Reads the active parking type, defaulting to 0, and compares it with WPS, then LINKC,
          // then NEPOS. A stored value matching none of them leads to no navigation.
          int estacionamento = c.getInt("estacionamento_ativado", 0);
          if (estacionamento == MBFrameworkEstacionamento.WPS) {
            if (((MBFrameworkEstacionamento) this.second).acaoSolicitada == MBFrameworkEstacionamento.WPS_ACAO_ABRIR_EXTRATO) {
              ((MBFrameworkEstacionamento) this.second).irParaExtratoWPS();
            } else if (((MBFrameworkEstacionamento) this.second).acaoSolicitada == MBFrameworkEstacionamento.WPS_ACAO_ABRIR_TRANSACAO_PIX_PENDENTE) {
              // The fragment route is used only when a fragment manager exists and the container
              // id is non-zero. Otherwise the activity route is used.
              if (((MBFrameworkEstacionamento) this.second).fragmentManager != null && ((MBFrameworkEstacionamento) this.second).fragmentContainerView != 0) {
                ((MBFrameworkEstacionamento) this.second).irParaFragmentWPSTransacaoPixPendente(((MBFrameworkEstacionamento) this.second).fragmentManager, ((MBFrameworkEstacionamento) this.second).fragmentContainerView, ((MBFrameworkEstacionamento) this.second).transacaoPixWPSPendente);
              } else {
                ((MBFrameworkEstacionamento) this.second).irParaTransacaoPixPendente(((MBFrameworkEstacionamento) this.second).transacaoPixWPSPendente);
              }
            } else if (((MBFrameworkEstacionamento) this.second).acaoSolicitada == MBFrameworkEstacionamento.WPS_ACAO_ABRIR_ESTACIONAMENTO) {
              if (((MBFrameworkEstacionamento) this.second).fragmentManager != null && ((MBFrameworkEstacionamento) this.second).fragmentContainerView != 0) {
                ((MBFrameworkEstacionamento) this.second).irParaFragmentWps(((MBFrameworkEstacionamento) this.second).fragmentManager, ((MBFrameworkEstacionamento) this.second).fragmentContainerView);
              } else {
                ((MBFrameworkEstacionamento) this.second).irParaEstacionamentoWPS();
              }
            }
          } else {
            Context o2 = (Context) this.first;
            SharedPreferences c2 = o2.getSharedPreferences("MBFrameworkEstacionamento", 0);
            int estacionamento2 = c2.getInt("estacionamento_ativado", 0);
            if (estacionamento2 == MBFrameworkEstacionamento.LINKC) {
              if (((MBFrameworkEstacionamento) this.second).acaoSolicitada == MBFrameworkEstacionamento.LINKC_ACAO_ABRIR_EXTRATO) {
                ((MBFrameworkEstacionamento) this.second).irParaExtratoLinkc();
              } else if (((MBFrameworkEstacionamento) this.second).acaoSolicitada == MBFrameworkEstacionamento.LINKC_ACAO_ABRIR_ESTACIONAMENTO) {
                if (((MBFrameworkEstacionamento) this.second).fragmentManager != null && ((MBFrameworkEstacionamento) this.second).fragmentContainerView != 0) {
                  ((MBFrameworkEstacionamento) this.second).irParaFragmentLinkc(((MBFrameworkEstacionamento) this.second).fragmentManager, ((MBFrameworkEstacionamento) this.second).fragmentContainerView);
                } else {
                  ((MBFrameworkEstacionamento) this.second).irParaEstacionamentoLinkc();
                }
              }
            } else {
              Context o3 = (Context) this.first;
              SharedPreferences c3 = o3.getSharedPreferences("MBFrameworkEstacionamento", 0);
              int estacionamento3 = c3.getInt("estacionamento_ativado", 0);
              if (estacionamento3 == MBFrameworkEstacionamento.NEPOS) {
                if (((MBFrameworkEstacionamento) this.second).acaoSolicitada == MBFrameworkEstacionamento.NEPOS_ACAO_ABRIR_EXTRATO) {
                  ((MBFrameworkEstacionamento) this.second).irParaExtratoNepos();
                } else if (((MBFrameworkEstacionamento) this.second).acaoSolicitada == MBFrameworkEstacionamento.NEPOS_ACAO_ABRIR_ESTACIONAMENTO) {
                  if (((MBFrameworkEstacionamento) this.second).fragmentManager != null && ((MBFrameworkEstacionamento) this.second).fragmentContainerView != 0) {
                    ((MBFrameworkEstacionamento) this.second).irParaFragmentNepos(((MBFrameworkEstacionamento) this.second).fragmentManager, ((MBFrameworkEstacionamento) this.second).fragmentContainerView);
                  } else {
                    ((MBFrameworkEstacionamento) this.second).irParaEstacionamentoNepos();
                  }
                }
              }
            }
          }
        }
        break;
    }
  }

    /**
     * Releases the lock and then closes the channel. An IOException is logged and swallowed, so
     * callers never see a release failure.
     */
    public final void releaseLock()
    {
        try
        {
            ((FileLock)this.second).release();
            ((FileChannel)this.first).close();
            return;
        }
        catch (IOException localIOException)
        {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", localIOException);
        }
    }
  
  @Override
  public final Object execute(Task task){
    Object obj;
    switch(this.kind)
    {
      case 11:
        MessengerRpc messengerRpc=(MessengerRpc)this.first;
        Bundle localBundle=(Bundle)this.second;
        // getClass() throws NullPointerException when the messenger is null, which makes this a
        // null check.
        messengerRpc.getClass();
        obj=task;
        if(task.isSuccessful())
        {
          BaseBundle bundle=(Bundle)task.getResult();
          if (bundle!=null && bundle.containsKey("google.messenger"))
          {
            obj=messengerRpc.send(localBundle).continueWith(RpcExecutors.EXECUTOR,Continuations.RESULT_CONTINUATION);
          }
        }
        return obj;
      default:
        try {
          // Any exception from the Callable, checked or not, is rethrown as-is without wrapping.
          obj = ((Callable)this.first).call();
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
    }
    return obj;
  }
  
  @Override
  public final void onError(ApiTask task){
    switch(this.kind)
    {
      default: if(!((PagarTicketWPSActivity)this.second).isFinishing()) {
        if (((PagarTicketWPSActivity) this.second).progressDialog != null && ((PagarTicketWPSActivity) this.second).progressDialog.isShowing()) {
          ((PagarTicketWPSActivity) this.second).progressDialog.dismiss();
        }
        final PagarTicketWPSActivity pagarTicketWPSActivity = (PagarTicketWPSActivity) this.second;
        pagarTicketWPSActivity.showErrorMessage(pagarTicketWPSActivity, (String) this.first);
      }
      break; case 6:
      if(((MBFrameworkEstacionamento)this.second).isGaragemBloqueada()){
        // While already blocked, status 403 or 0 re-asserts the block and reports to the callback
        // if one is set. Any other status, for example 500, leaves the state untouched.
        if(task.statusCode==403||task.statusCode==0){
          ((MBFrameworkEstacionamento)this.second).bloqueiaGaragem(true);
          if(((MBFrameworkEstacionamento)this.second).callback!=null)
          {
            ErrorReporter.report("Não foi possível iniciar o MBFrameworkEstacionamento. Garagem Bloqueada",
                          ((MBFrameworkEstacionamento)this.second).callback);
          }
        }
      }
      else{
        // While not blocked, only 403 blocks. A status of 0 here does not.
        if(task.statusCode==403)((MBFrameworkEstacionamento)this.second).bloqueiaGaragem(true);
      }
      break;
    }
  }
  
  /**
   * The raw padding is stored as the shadow bounds, and the content padding is added before it is
   * set as the View padding.
   * Example: left 8 with content padding left 2 passes 10.
   */
  public final void setCardPadding(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    CardViewPadding.shadowBounds((CardView)this.second).set(paramInt1, paramInt2, paramInt3, paramInt4);
    CardView cardView = (CardView) this.second;
    paramInt1 += CardViewPadding.contentPadding(cardView).left;
    paramInt2 += CardViewPadding.contentPadding((CardView)this.second).top;
    paramInt3 += CardViewPadding.contentPadding((CardView)this.second).right;
    paramInt4 += CardViewPadding.contentPadding((CardView)this.second).bottom;
    CardViewPadding.setRawPadding(cardView,paramInt1,paramInt2,paramInt3,paramInt4);
  }
  
  @Override
  public final void clearBackground()
  {
    // Kind 8 targets an EventoViewHolder image and every other kind a PromocaoHolder image. Both
    // get background resource id 17170445.
    switch(this.kind)
    {
      case 8: ((EventoViewHolder)this.first).imagem.setBackgroundResource(17170445);
        break;
      default: ((PromocaoHolder)this.first).image.setBackgroundResource(17170445);
    }
  }

    public final void cancelRequest()
    {
        ErrorResolver errorResolver = (ErrorResolver)((androidx.appcompat.widget.MainThreadAnswer)this.second).errorResolver;
        errorResolver.failure.set(null);
        Handler handler = errorResolver.apiManager.handler;
        handler.sendMessage(handler.obtainMessage(3));
        if (((Dialog)this.first).isShowing()) {
            ((Dialog)this.first).dismiss();
        }
    }

  @Override
  public final void setBackgroundImage() {
    // Uses the same kind split as clearBackground, but sets the fundo_imagem colour.
    switch (this.kind) {
      case 8:
        ((EventoViewHolder) this.first).imagem.setBackgroundResource(R.color.fundo_imagem);
        break;
      default:
        ((PromocaoHolder) this.first).image.setBackgroundResource(R.color.fundo_imagem);
        break;
    }
  }

  @Override
  public final void sendRequest(ApiClient client, Object o) {
    BaseClient baseClient = (ServiceClient) client;
    TaskCompletionSource taskSource = (TaskCompletionSource) o;
    ResultCallback callback = new ResultCallback(taskSource);
    RemoteProxy proxy = (ServiceBinder) baseClient.getService();
    // Fails fast when second is null, even though its value is not written into the parcel.
    Objects.requireNonNull(this.second);
    Parcel parcel = Parcel.obtain();
    parcel.writeInterfaceToken(proxy.descriptor);
    ParcelHelper.writeBinder(parcel, callback);
    ParcelHelper.writeBinder(parcel, null);
    proxy.transact(parcel, 6);
  }

    @Override
    public final void closeOnFailure(Throwable paramThrowable)
    {
        try
        {
            ((AutoCloseable)this.first).close();
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // Generics are erased, so the cast does nothing at runtime and the original throwable
        // propagates unchanged. Callers write throw sneakyThrow(e) so the compiler sees the path
        // end.
        throw (T) thrown;
    }
}
