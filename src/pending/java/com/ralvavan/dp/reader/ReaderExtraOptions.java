/*
 * Holds the reader's display and behaviour options, with one shared instance handed out by
 * getInstance. The constructor fills in defaults, and readExtras then overwrites every field from
 * a Bundle of string-keyed extras. Because readExtras assigns each field, any setter called before
 * it is lost, so setters only stick when called after the bundle has been read. Right after
 * readExtras the quiz connection data is never null, while the issue, user and annotation data
 * stay null if their keys are missing.
 */
package com.ralvavan.dp.reader;

import android.os.Bundle;

import com.ralvavan.dp.reader.model.IssueData;
import com.ralvavan.dp.reader.model.UserData;
import com.ralvavan.dp.reader.model.annotations.settings.AnnotationsSettings;
import com.ralvavan.dp.reader.model.layoutelements.quizz.QuizzConnectionData;
import com.ralvavan.dp.reader.model.layoutelements.quizz.QuizzTestConnectionData;

public class ReaderExtraOptions
{
	private static ReaderExtraOptions _instance = null;
	
	private boolean _logEnable;
	private String _logFileName;
	private boolean _sublayoutScrollBarsEnable;
	private boolean _sublayoutScrollBarsAlwaysVisible;
	
	private boolean _richTextScrollBarAlwaysVisible; 
	
	private boolean _allowsPinchToZoom;
	private boolean _oldZoomMax;

	
	private boolean _displayLoadingErrors;
	private boolean _isReflowEnable;
	private String _guiXmlPath;
	private int _helpDrawable;
	private int _loadingLayout;
	
	private boolean _displayGlassPan;

	private boolean _fitInBestLayout;
	
	private boolean _fullscreenLocked;
	
	private boolean _transitiondeactivated;
	
	private QuizzConnectionData _quizzConnectionData;

    private IssueData _issueData;

    private UserData _userData;

    private boolean _enablePdfAnnotation;

    private AnnotationsSettings _annotationsSettings;

	
	/**
	 * Creates the instance on the first call and returns that same object afterwards. The
	 * constructor is public, so an object made with new keeps its own state and does not share it
	 * with this instance.
	 */
	public static ReaderExtraOptions getInstance()
	{
		if(_instance == null)
		{
			_instance = new ReaderExtraOptions();
		}
		
		return _instance;
	}
	
	/**
	 * Defaults used until readExtras runs. Two of them differ from readExtras' fallbacks for
	 * missing keys: reflow and PDF annotation are true here but become false when their keys are
	 * absent. The four serializable fields stay null here.
	 */
	public ReaderExtraOptions()
	{
		_logEnable = false;
		_logFileName = null;
		_sublayoutScrollBarsEnable = false;
		_sublayoutScrollBarsAlwaysVisible = false;
		
		_richTextScrollBarAlwaysVisible = false;
		
		_allowsPinchToZoom = true;
		
		_oldZoomMax = false;

		_displayLoadingErrors = true;
		
		_isReflowEnable = true;
		
		_guiXmlPath = null;
		
		// Both int options start at -1, the same value readExtras falls back to when the key is
		// absent.
		_helpDrawable = -1;
		_loadingLayout = -1;
		_displayGlassPan = true;
		
		_fitInBestLayout = true;
		
		_fullscreenLocked = false;
		
		_transitiondeactivated = false;

        _enablePdfAnnotation = true;
	}
	
	/**
	 * Sets every option from the bundle, and a missing key falls back to the second argument.
	 * Missing string and serializable keys give null. A null bundle throws a NullPointerException
	 * on the first call. For example, a bundle holding only ExtraOptionLogEnable=true enables
	 * logging, keeps pinch-to-zoom, glass pan and fit-in-best-layout at true, and turns reflow and
	 * PDF annotation off.
	 */
	public void readExtras(Bundle bundle)
	{
		_logEnable = bundle.getBoolean("ExtraOptionLogEnable", false);
		_logFileName = bundle.getString("ExtraOptionLogFile");
		
		_sublayoutScrollBarsEnable = bundle.getBoolean("ExtraOptionSubLayoutScrollBarEnable", false);
		_sublayoutScrollBarsAlwaysVisible = bundle.getBoolean("ExtraOptionSubLayoutScrollBarAlwaysVisible", false);
		_richTextScrollBarAlwaysVisible = bundle.getBoolean("ExtraOptionRichTextScrollBarAlwaysVisible", false);
		
		_allowsPinchToZoom = bundle.getBoolean("ExtraOptionUserScalable", true);

		_oldZoomMax = bundle.getBoolean("ExtraOptionOldZoomMax", false);

		_displayLoadingErrors = bundle.getBoolean("ExtraOptionDisplayloadingErrors", true);
		
		// Goes through the setter instead of assigning the field directly. Since the setter only
		// assigns, the result is the same.
		setReflowEnable(bundle.getBoolean("ExtraOptionReflowOuestFrance", false));
		
		_guiXmlPath = bundle.getString("ExtraOptionGui");
		
		_helpDrawable = bundle.getInt("ExtraOptionHelp", -1);

		_loadingLayout = bundle.getInt("ExtraOptionLoading", -1);
		_displayGlassPan = bundle.getBoolean("ExtraOptionDisplayGlassPan", true);
		_fitInBestLayout = bundle.getBoolean("ExtraOptionFitInBestLayout", true);
		_fullscreenLocked = bundle.getBoolean("ExtraOptionFullscreenReaderLocked", false);
		_transitiondeactivated = bundle.getBoolean("ExtraOptionDeactivateReaderTransition", false);
		
		// A missing key casts null without error, but a value of another serializable type under
		// one of these keys throws a ClassCastException.
		_quizzConnectionData = (QuizzConnectionData)bundle.getSerializable("ExtraQuizzConnectionModel");
        _annotationsSettings = (AnnotationsSettings)bundle.getSerializable("ExtraAnnotationConnectionModel");
        _userData = (UserData)bundle.getSerializable("ExtraUserData");
        _issueData = (IssueData)bundle.getSerializable("ExtraIssueData");

        _enablePdfAnnotation = bundle.getBoolean("PdfAnnotationEnable", false);

		// Substitutes a QuizzTestConnectionData so callers of getQuizzConnectionData get an object
		// after reading extras. None of the other three serializable fields gets such a fallback.
		if(_quizzConnectionData == null)
			_quizzConnectionData = new QuizzTestConnectionData();
	}
	
	public boolean isLogEnable()
	{
		return _logEnable;
	}
	
	public void setLogEnable(boolean logEnable)
	{
		_logEnable = logEnable;
	}
	
	public String getLogFileName()
	{
		return _logFileName;
	}
	
	public void setLogFileName(String logFileName)
	{
		_logFileName = logFileName;
	}
	
	public boolean isSublayoutScrollBarsEnable()
	{
		return _sublayoutScrollBarsEnable;
	}
	
	public void setSublayoutScrollBarsEnable(boolean sublayoutScrollBarsEnable)
	{
		_sublayoutScrollBarsEnable = sublayoutScrollBarsEnable;
	}
	
	public boolean isSublayoutScrollBarsAlwaysVisible()
	{
		return _sublayoutScrollBarsAlwaysVisible;
	}
	
	public void setSublayoutScrollBarsAlwaysVisible(boolean sublayoutScrollBarsAlwaysVisible)
	{
		_sublayoutScrollBarsAlwaysVisible = sublayoutScrollBarsAlwaysVisible;
	}
	
	public boolean isRichTextScrollBarAlwaysVisible()
	{
		return _richTextScrollBarAlwaysVisible;
	}
	
	public void setRichTextScrollBarAlwaysVisible(boolean richTextScrollBarAlwaysvisible)
	{
		_richTextScrollBarAlwaysVisible = richTextScrollBarAlwaysvisible;
	}
	
	public void setAllowsPinchToZoom(boolean allowsPinchToZoom)
	{
		_allowsPinchToZoom = allowsPinchToZoom;
	}
	
	public boolean isAllowedPinchToZoom()
	{
		return _allowsPinchToZoom;
	}

	public boolean isOldZoomMax()
	{
		return _oldZoomMax;
	}
	
	public void setOldZoomMax(boolean oldZoomMax)
	{
		_oldZoomMax = oldZoomMax;
	}
	
	public void setDisplayLoadingErrors(boolean displayLoadingErrors)
	{
		_displayLoadingErrors = displayLoadingErrors;
	}
	
	/**
	 * Reads true by default, and readExtras keeps it true unless the extra says otherwise.
	 */
	public boolean displayLoadingErrors()
	{
		return _displayLoadingErrors;
	}
	
	public boolean isReflowEnable()
	{
		return _isReflowEnable;
	}

	public void setReflowEnable(boolean isReflowEnable)
	{
		_isReflowEnable = isReflowEnable;
	}
	
	public String getGuiXmlPath()
	{
		return _guiXmlPath ;
	}

	public void setGuiXmlPath(String guiXmlPath)
	{
		_guiXmlPath = guiXmlPath;
	}
	
	public int getHelpDrawable()
	{
		return _helpDrawable;
	}
	
	public void setHelpDrawable(int helpDrawable)
	{
		_helpDrawable = helpDrawable;
	}

	public void setDisplayGlassPan(boolean displayPan)
	{
		_displayGlassPan = displayPan;
	}
	
	public boolean displayGlassPan()
	{
		return _displayGlassPan;
	}
	
	public int getLoadingLayout()
	{
		return _loadingLayout;
	}
	
	public void setLoadingLayout(int loadingLayout)
	{
		_loadingLayout = loadingLayout;
	}
	
	public boolean isFitInBestLayout()
	{
		return _fitInBestLayout;
	}
	
	public void setFitInBestLayout(boolean fitInBestLayout)
	{
		_fitInBestLayout = fitInBestLayout;
	}
	
	public boolean isFullscreenLocked()
	{
		return _fullscreenLocked;
	}

	public void setFullscreenLocked(boolean fullscreenLocked)
	{
		_fullscreenLocked = fullscreenLocked;
	}
	
	public boolean isTransitionDeactivated()
	{
		return _transitiondeactivated;
	}

	public void setTransitionDeactivated(boolean transitiondeactivated)
	{
		_transitiondeactivated = transitiondeactivated;
	}

	/**
	 * Returns null only before readExtras has run or after a null was passed to the setter.
	 */
	public QuizzConnectionData getQuizzConnectionData() 
	{
		return _quizzConnectionData;
	}

	public void setQuizzConnectionData(QuizzConnectionData quizzConnectionData) 
	{
		this._quizzConnectionData = quizzConnectionData;
	}

	/**
	 * Returns null when ExtraIssueData was absent from the extras or readExtras has not run.
	 */
	public IssueData getIssueData() {
        return _issueData;
    }

    public void setIssueData(IssueData _issueData) {
        this._issueData = _issueData;
    }

    /**
     * Returns null when ExtraUserData was absent from the extras or readExtras has not run.
     */
    public UserData getUserData() {
        return _userData;
    }

    public void setUserData(UserData _userData) {
        this._userData = _userData;
    }

	/**
	 * Replaces the value that readExtras took from ExtraAnnotationConnectionModel, and
	 * getAnnotationsData returns it.
	 */
	public void setAnnotationData(AnnotationsSettings settings){
		_annotationsSettings = settings;
	}

	public AnnotationsSettings getAnnotationsData(){
		return _annotationsSettings;
	}

    /**
     * Starts as true, but after readExtras it is false unless PdfAnnotationEnable was supplied as
     * true.
     */
    public boolean isEnablePdfAnnotation() {
        return _enablePdfAnnotation;
    }

    public void setEnablePdfAnnotation(boolean _enablePdfAnnotation) {
        this._enablePdfAnnotation = _enablePdfAnnotation;
    }
}
