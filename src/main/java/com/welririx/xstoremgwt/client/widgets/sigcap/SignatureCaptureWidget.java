/*
 * Shows a window-sized canvas for drawing a signature by touch, records each stroke's points in a
 * SignaturePoints collection, and sends them to the server when the user accepts. Touch start
 * opens a canvas path and a stroke, touch move draws and records points while _drawing is true,
 * and touch end or mouse out ends the stroke. setDrawing stores a (-1, -1) break point each time
 * the drawing state flips, so strokes stay separate in the stored list. Clear wipes both the
 * canvas and the points, cancel and accept send their action keys when those actions exist, and
 * setDirty switches which buttons are shown.
 */
package com.welririx.xstoremgwt.client.widgets.sigcap;

import com.google.gwt.aria.client.ButtonRole;
import com.google.gwt.aria.client.PressedValue;
import com.google.gwt.aria.client.Roles;
import com.google.gwt.canvas.client.Canvas;
import com.google.gwt.canvas.dom.client.Context2d;
import com.google.gwt.dom.client.Style;
import com.google.gwt.dom.client.Touch;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.MouseOutEvent;
import com.google.gwt.event.dom.client.TouchEndEvent;
import com.google.gwt.event.dom.client.TouchEndHandler;
import com.google.gwt.event.dom.client.TouchMoveEvent;
import com.google.gwt.event.dom.client.TouchMoveHandler;
import com.google.gwt.event.dom.client.TouchStartEvent;
import com.google.gwt.event.dom.client.TouchStartHandler;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiConstructor;
import com.google.gwt.uibinder.client.UiFactory;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.uibinder.client.UiTemplate;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.googlecode.mgwt.ui.client.widget.touch.TouchDelegate;
import com.googlecode.mgwt.ui.client.widget.touch.TouchPanel;
import com.micros_retail.xm.cheetah.data.Action;
import com.micros_retail.xm.cheetah.data.ScreenContext;
import com.micros_retail.xm.cheetah.data.SignatureCapture;
import com.welririx.xstoremgwt.client.XmobI18N;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.event.TapOrEnterKeyEventHandler;
import com.welririx.xstoremgwt.client.rpc.CheetahRPC;
import com.welririx.xstoremgwt.client.util.AccessibilityUtil;
import com.welririx.xstoremgwt.client.widgets.IsInteractionWidget;

/**
 * This widget provides a canvas element for a user to draw a signature.
 */
public class SignatureCaptureWidget extends Composite implements IsInteractionWidget {

    /**
     * Template for the handheld layout; the constructor binds through the view factory's
     * createSigCapUiBinder rather than naming either binder here.
     */
    @UiTemplate( "SignatureCaptureWidgetHandheld.ui.xml" )
    public interface HandheldUiBinder extends UiBinder< Widget, SignatureCaptureWidget > {
    }

    @UiTemplate( "SignatureCaptureWidgetTablet.ui.xml" )
    public interface TabletUiBinder extends UiBinder< Widget, SignatureCaptureWidget > {
    }

    /**
     * Significant digits of the MathContext that SignaturePoints uses when it compares slopes to
     * decide whether a new point extends a straight run.
     */
    public static final int DEFAULT_SLOPE_PRECISION = 8;

    @UiField
    FlowPanel signaturePanel;

    @UiField
    Label lblTitle;

    @UiField
    Label lblTenderText;

    @UiField
    Label lblTerms1;

    @UiField
    Label lblTerms2;

    @UiField
    FlowPanel termsPanel;

    @UiField
    TouchPanel btnClear;

    @UiField
    Label lblBtnClear;

    @UiField
    TouchPanel btnCancel;

    @UiField
    Label lblBtnCancel;

    @UiField
    TouchPanel btnAccept;

    @UiField
    Label lblBtnAccept;

    @UiField
    Canvas canvas;

    private final Context2d _canvasCtx;
    private final TouchDelegate _touchDelegate;

    /**
     * True from a touch start until the touch ends or the mouse leaves the canvas; it changes only
     * through setDrawing so break points stay paired with state changes.
     */
    private boolean _drawing = false;

    private final SignaturePoints _sigPoints;

    /**
     * Either action may be null; the cancel and accept handlers then do nothing.
     */
    private final Action _cancelAction;
    private final Action _acceptAction;


    @UiConstructor
    public SignatureCaptureWidget( final SignatureCapture argChSigCap ) {
        _cancelAction = argChSigCap.getTheCancelAction();
        _acceptAction = argChSigCap.getTheAcceptAction();

        // The window size is read once, and the canvas's pixel size and coordinate space are both
        // set to it, so one CSS pixel is one canvas unit and touch client coordinates are drawn
        // and stored without scaling.
        final int clientWidth = Window.getClientWidth();
        final int clientHeight = Window.getClientHeight();
        initWidget( XstoreM_GWT.getViewFactory().createSigCapUiBinder().createAndBindUi( this ) );

        lblBtnClear.setText( XmobI18N.get( "clear" ) );
        lblBtnCancel.setText( XmobI18N.get( "cancel" ) );
        lblBtnAccept.setText( XmobI18N.get( "accept" ) );

        btnAccept.getElement().setId("P_SIGCAP_ACCEPT");

        canvas.setPixelSize( clientWidth, clientHeight );
        canvas.setCoordinateSpaceWidth( clientWidth );
        canvas.setCoordinateSpaceHeight( clientHeight );

        _canvasCtx = canvas.getContext2d();
        _sigPoints = new SignaturePoints( DEFAULT_SLOPE_PRECISION );

        // Starts clean: cancel shown, clear hidden, accept hidden but still holding its layout
        // space.
        setDirty( false );

        lblTitle.setText( argChSigCap.getTitle() );
        lblTenderText.setText( argChSigCap.getTenderText() );

        final TapOrEnterKeyEventHandler clearBtnHandler = new TapOrEnterKeyEventHandler( ) {
            @Override
            public void onUserAction() {
                // Clears the whole coordinate space and all stored points; SignaturePoints.clear
                // also forgets its last two points, so the next stroke is not compared against the
                // erased one.
                _canvasCtx.clearRect( 0, 0, canvas.getCoordinateSpaceWidth(), canvas.getCoordinateSpaceHeight() );
                _sigPoints.clear();
                setDirty( false );
            }
        };
        btnClear.addTapHandler( clearBtnHandler );
        // The same handler is registered for taps and key-down events, so keyboard users reach the
        // same action.
        btnClear.addDomHandler( clearBtnHandler, KeyDownEvent.getType() );
        AccessibilityUtil.setWidgetFocusabilityViaKeyboard(btnClear,true);

        final TapOrEnterKeyEventHandler cancelBtnHandler = new TapOrEnterKeyEventHandler( ) {
            @Override
            public void onUserAction() {
                if( _cancelAction != null ) {
                    CheetahRPC.INSTANCE.processAction( _cancelAction.getActionKey() );
                }
            }
        };
        btnCancel.addTapHandler( cancelBtnHandler );
        btnCancel.addDomHandler(cancelBtnHandler,KeyDownEvent.getType());
        AccessibilityUtil.setWidgetFocusabilityViaKeyboard(btnCancel,true);

        final TapOrEnterKeyEventHandler acceptBtnHandler = new TapOrEnterKeyEventHandler( ) {
            @Override
            public void onUserAction() {
                if( _acceptAction != null ) {
                    // The array holds every stored point in order, break points included, in the
                    // layout chosen by getSigCapPointsAs2DimIntArray.
                    final int[][] sigCapPoints = getSigCapPointsAs2DimIntArray();
                    CheetahRPC.INSTANCE.processSigCap( _acceptAction.getActionKey(), sigCapPoints );
                }
            }
        };
        btnAccept.addTapHandler( acceptBtnHandler );
        btnAccept.addDomHandler(acceptBtnHandler,KeyDownEvent.getType());
        AccessibilityUtil.setWidgetFocusabilityViaKeyboard(btnAccept,true);
        
        // On handheld, terms longer than 92 characters get a 7pt font, and terms longer than 130
        // are cut to 130 on the passed-in object itself.
        if (XstoreM_GWT.getViewFactory().isHandheld()) {
	        // Shrink the font for long terms and chop text over 130 characters
	        if (argChSigCap.getTerms().length() > 92) {
	            termsPanel.getElement().getStyle().setFontSize(7.0, Style.Unit.PT);
	        }

	        if (argChSigCap.getTerms().length() > 130) {
	            argChSigCap.setTerms(argChSigCap.getTerms().substring(0, 130));
	        }
        }
        
        String terms1 = "";
        String terms2 = "";
        // Handheld terms over 40 characters are split in two: x starts at the midpoint and moves
        // right to the first space. For 50 characters with a space at index 27, x goes from 25 to
        // 27, terms1 is characters 0–26 and terms2 starts at 28. With no space after the midpoint,
        // x reaches the length, terms1 is the whole text and terms2 is empty.
        if( XstoreM_GWT.getViewFactory().isHandheld() && argChSigCap.getTerms().length() > 40 ) {
            int x = argChSigCap.getTerms().length()/2;
            while (x < argChSigCap.getTerms().length() && argChSigCap.getTerms().charAt(x) != ' ') {
                x++;
            }
            terms1 = argChSigCap.getTerms().substring(0, x);
            terms2 = x < argChSigCap.getTerms().length() ? argChSigCap.getTerms().substring(x+1) : "";
        } else {
            terms1 = argChSigCap.getTerms();
        }
        
        lblTerms1.setText( terms1 );
        lblTerms2.setText( terms2 );

        _touchDelegate = new TouchDelegate( canvas );

        _touchDelegate.addTouchStartHandler( new TouchStartHandler() {
            @Override
            public void onTouchStart( final TouchStartEvent argEvent ) {
                // Stops the browser from scrolling or zooming the page while the touch draws.
                argEvent.preventDefault();
                argEvent.stopPropagation();

                // A change from not drawing to drawing stores a (-1, -1) break first. The start
                // point is then stored as the stroke's first point and is the path origin.
                setDrawing( true );
                setDirty( true );

                // Only the first touch is used; other fingers are ignored.
                final int x = argEvent.getTouches().get( 0 ).getClientX();
                final int y = argEvent.getTouches().get( 0 ).getClientY();

                _canvasCtx.beginPath();
                _canvasCtx.moveTo( x, y );
                addPoint( x, y );
            }
        } );

        _touchDelegate.addTouchMoveHandler( new TouchMoveHandler() {
            @Override
            public void onTouchMove( final TouchMoveEvent argEvent ) {
                argEvent.preventDefault();
                argEvent.stopPropagation();

                // Moves after a touch end or mouse out are ignored until the next touch start.
                if( _drawing ) {
                    final int x = argEvent.getTouches().get( 0 ).getClientX();
                    final int y = argEvent.getTouches().get( 0 ).getClientY();

                    // stroke() repaints the whole current path each move, drawing the new segment
                    // onto the canvas.
                    _canvasCtx.lineTo( x, y );
                    _canvasCtx.stroke();
                    addPoint( x, y );
                }
            }
        } );

        _touchDelegate.addTouchEndHandler( new TouchEndHandler() {
            @Override
            public void onTouchEnd( final TouchEndEvent argEvent ) {
                argEvent.preventDefault();
                argEvent.stopPropagation();

                // Ending a stroke stores a break point only if drawing was on.
                setDrawing( false );
            }
        } );

        //Inform assistive technology that signature panel should be navigable.
        final ButtonRole signPanelButton = Roles.getButtonRole();
        // Exposes the signature panel to assistive technology as a button with the instructions
        // text as its label.
        signPanelButton.set(signaturePanel.getElement());
        signPanelButton.setAriaLabelProperty(signaturePanel.getElement(),XmobI18N.get( "sigcapInstructions" ));
        // Start with the aria-pressed state set to FALSE.
        signPanelButton.setAriaPressedState(signaturePanel.getElement(), PressedValue.FALSE);
    }


    /**
     * Copies the stored points into n rows of two ints. On handheld each point is rotated to
     * (height − y, x): with a coordinate height of 800, point (100, 300) becomes (500, 100).
     * Otherwise rows are (x, y) unchanged.
     */
    public int[][] getSigCapPointsAs2DimIntArray() {
        final Point[] pointsArray = _sigPoints.getPointArray();
        final int[][] arr = new int[ pointsArray.length ][ 2 ];

        if( XstoreM_GWT.getViewFactory().isHandheld() ) {
            for( int i = 0; i < pointsArray.length; i++ ) {
                arr[ i ][ 0 ] = -1 * pointsArray[ i ].y + canvas.getCoordinateSpaceHeight();
                arr[ i ][ 1 ] = pointsArray[ i ].x;
            }
        } else {
            for( int i = 0; i < pointsArray.length; i++ ) {
                arr[ i ][ 0 ] = pointsArray[ i ].x;
                arr[ i ][ 1 ] = pointsArray[ i ].y;
            }
        }

        return arr;
    }

    @Override
    public boolean hasActions() {
        // Always true for this widget.
        return true;
    }

    @Override
    public void updateContext( final ScreenContext context ) {
        // nothing to update at this point
    }

    @UiFactory
    Canvas createCanvas() {
        // supplies the canvas instance for the UiBinder template
        return Canvas.createIfSupported();
    }

    /**
     * Leaving the canvas with the mouse ends the current stroke, just as a touch end does.
     */
    @UiHandler( "canvas" )
    void onMouseOut( final MouseOutEvent e ) {
        setDrawing( false );
    }

    /**
     * SignaturePoints.add drops the previous point when it lies on the same line as the two before
     * the new one, so straight runs keep only their ends: adding (0,0), (1,1), (2,2) leaves (0,0)
     * and (2,2).
     */
    private void addPoint( final int x, final int y ) {
        _sigPoints.add( new Point( x, y ) );
    }

    private void setDirty( final boolean flag ) {
        // Once something is drawn, cancel is hidden and clear is shown; accept is toggled through
        // CSS visibility rather than setVisible, so it keeps its place in the layout.
        btnCancel.setVisible( !flag );
        btnClear.setVisible( flag );
        btnAccept.getElement().getStyle().setVisibility( flag ? Style.Visibility.VISIBLE : Style.Visibility.HIDDEN );
    }

    private void setDrawing( final boolean argDrawing ) {

        // A break point is stored only on a real change of state, so repeated ends, or a mouse out
        // after a touch end, add no extra break points.
        if( _drawing != argDrawing ) {
            //mark the stroke breaks
            addPoint( -1, -1 );
        }
        _drawing = argDrawing;
    }
}
