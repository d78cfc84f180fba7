/*
 * Lists the user's server files, filtered by media type, and lets the user download the selected
 * files or share them by SMS, Flickr, Picasa or YouTube. The fileChoices entries and the guids in
 * fileNames are kept index-aligned, so a selected row index leads to its server guid. Network work
 * runs on separate threads (file loading, downloading, sharing), and the static access methods at
 * the end expose the private steps to other classes in the package. A share passes through
 * shareFiles, which stores the chosen guids in guidList, then optionally a phone-number prompt,
 * then doShare, which reads guidList.
 */
package unnamed;

import com.mps.sync.TTSyncMain;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class ShareForm extends ItemScreen implements CommandListener
{
	/**
	 * Comma-separated guids of the files picked by the last successful shareFiles call; it keeps
	 * its old value when a later call matches nothing.
	 */
	private String guidList = null;
	
	private Command downloadCommand = new Command("下载",Command.OK,1);
	private ChoiceItem mediaTypeChoice = new ChoiceItem("媒体类型",Choice.POPUP);
	private ChoiceItem fileChoices = new ChoiceItem(null,Choice.MULTIPLE);
	/**
	 * Holds guid i for row i of fileChoices; addFileEntry appends to both and rebuildFileList
	 * clears both, which keeps the indexes aligned.
	 */
	private Vector fileNames = new Vector();
	/**
	 * These mode values equal the literal cases 0 to 3 in doShare's switch, so the two must change
	 * together.
	 */
	private final int smsMode = 0;
	private final int flickrMode = 1;
	private final int picasaMode = 2;
	private final int youtubeMode = 3;
	private ShareForm self = null;
	
	public ShareForm()
	{
		super("下载文件",Navigator.defaultStyle);
		self = this;
		mediaTypeChoice.append("所有",null);
		mediaTypeChoice.append("图片",null);
		mediaTypeChoice.append("视频",null);
		mediaTypeChoice.append("音频",null);
		this.addItem(mediaTypeChoice);
		fileChoices.setFitPolicy(2);
		this.addItem(fileChoices);
		this.addCommand(AppConfig.backCommand);
		this.addCommand(this.downloadCommand);
		this.addCommand(AppConfig.shareCommand);
		this.addCommand(AppConfig.flickrCommand);
		this.addCommand(AppConfig.picasaCommand);
		this.addCommand(AppConfig.youtubeCommand);
		this.setCommandListener(this);
		this.setStateListener(new ShareMediaTypeListener(this));
		// The file list is fetched on its own thread, so the constructor returns without waiting
		// on the network.
		this.startLoadingFiles();
	}
	
	public void commandAction(Command command, Displayable displayable)
    {
        if (command == this.downloadCommand)
        {
           startDownload();
        }
        else if (command == AppConfig.shareCommand)
        {
            shareFiles(this.smsMode);
        }
        else if (command == AppConfig.flickrCommand)
        {
            shareFiles(this.flickrMode);
        }
        else if (command == AppConfig.picasaCommand)
        {
            shareFiles(this.picasaMode);
        }
        else if (command == AppConfig.youtubeCommand)
        {
            shareFiles(this.youtubeMode);
        }
        else
        {
            AppConfig.handleCommand(command);
        }
    }
	
	/**
	 * Builds guidList from the selected rows, keeping only files the target accepts: SMS and
	 * Flickr/Picasa take images, and YouTube takes video. For example, with "A.JPG" and "b.mp3"
	 * selected in Flickr mode, the lowercased "a.jpg" holds ".jpg" past index 0 and its guid is
	 * kept, while b.mp3 is skipped. Because the test is indexOf > 0, a name that is only ".jpg"
	 * does not match.
	 */
	private void shareFiles(int mode)
	{
		Log.log("enter share files");
		StringBuffer tmp = new StringBuffer();
		for (int idx=0;idx<this.fileChoices.size();++idx)
		{
			if (this.fileChoices.isSelected(idx))
			{
				String selected = this.fileChoices.getString(idx).toLowerCase();
				if (mode==this.smsMode)
				{
					//sms only allow image file
					String ext = SyncUtil.getFileExtension(selected);
					boolean matched = SyncUtil.getMediaType(ext).equals("image");
					if (matched)
					{
						if (tmp.length()>0)
							tmp.append(",");
						tmp.append(this.fileNames.elementAt(idx).toString());
					}
				}
				else if (mode==this.youtubeMode)
				{
					//youtube only allow video file
					String ext = SyncUtil.getFileExtension(selected);
					boolean matched = SyncUtil.getMediaType(ext).equals("video");
					if (matched)
					{
						if (tmp.length()>0)
							tmp.append(",");
						tmp.append(this.fileNames.elementAt(idx).toString());
					}
				}
				else
				{
					//flickr picasa only allow image file
					if (selected.indexOf(".bmp") > 0 
							|| selected.indexOf(".gif") > 0 
							|| selected.indexOf(".png") > 0
							|| selected.indexOf(".jpg") > 0
							|| selected.indexOf(".jpeg") > 0
							)
					{
						if (tmp.length()>0)
							tmp.append(",");
						tmp.append(this.fileNames.elementAt(idx).toString());
					}
				}			
			}
		}
		
		Log.log(tmp.toString());
		
		// If nothing matched, the method returns silently with no prompt and no request.
		if (tmp.length()==0)
		{
			return;
		}
		
		this.guidList = tmp.toString();
		// SMS needs a recipient number first, and the other targets send right away with no
		// number.
		if (mode==this.smsMode)
		{
			//is sms, prompt for friend number
			this.promptShareFriend();
		}
		else
		{
			//flickr/picasa
			this.startShare(mode,(String)null);
		}
	}
	
	/**
	 * Asks whether to go on with a number that lacks the preset country code; the listener gets
	 * the number and the text box so it can continue or return to it.
	 */
	private void confirmCountryCode(final String mobile,final TextBox previousBox)
	{
		ConfirmAlert md = new ConfirmAlert("","此号码没有以预设的国家代码开始，继续？",null,AlertType.CONFIRMATION);
        md.addCommand(AppConfig.okCommand);
        md.addCommand(AppConfig.cancelCommand);
        md.setCommandListener(new CountryCodeListener(this,mobile,previousBox));
        Navigator.show(TTSyncMain.getDisplay(),md);
	}
	
    private void promptShareFriend()
    {
        Log.log("enter share friend");
        // The phone-number box takes at most 20 characters; its share and back commands are
        // handled by FriendNumberListener.
        final TextBox tb = new TextBox("输入带有国家代码的电话号码", "", 20,
                TextField.PHONENUMBER);
        tb.addCommand(AppConfig.shareCommand);
        tb.addCommand(AppConfig.backCommand);
        tb.setCommandListener(new FriendNumberListener(this,tb));
	    Log.log("choose contact");
	   Navigator.show(TTSyncMain.getDisplay(), tb);
    }
    
    private void startShare(int mode,String mobile)
    {
    	// Sharing blocks on the network, so it runs on a new thread rather than on the UI thread.
    	Thread calling = new Thread(new CallRunnable(this,mode,mobile));
        calling.start();
    }
    
    /**
     * Builds the request URL, sends it, and reports the result. SMS produces
     * "<server>smsrecv?mobile=..&userid=..&guid=g1,g2&msg=smsshare", while the other modes use
     * upload.jsp with the password and a msg of flickr, picasa or youtube. guidList is appended
     * without URL encoding.
     */
    private void doShare(int mode,String mobile)
    {
        Log.log("real share");
        StringBuffer shareURL = new StringBuffer(AppConfig.getServerUrl());
        
        if (mode==this.smsMode)
        {
        	shareURL.append("smsrecv?");
        	shareURL.append("mobile").append('=').append(SyncUtil.urlEncode(mobile)).append('&');
        }
        else
        {
        	shareURL.append("upload.jsp?");
        	shareURL.append("passwd").append('=').append(SyncUtil.urlEncode(SyncUtil.getConfig("PASS"))).append('&');
        }
        
        shareURL.append("userid").append('=').append(SyncUtil.urlEncode(SyncUtil.getConfig("USER"))).append("&");
        shareURL.append("guid").append('=').append(this.guidList).append('&');
        shareURL.append("msg").append('=');
        switch(mode)
        {
        case 0:
        	shareURL.append("smsshare");
        	break;
        case 1:
        	shareURL.append("flickr");
        	break;
        case 2:
        	shareURL.append("picasa");
        	break;
        case 3:
        	shareURL.append("youtube");
        	break;
        }
        
        // the query carries the password, so only the part before it is logged
        Log.log(shareURL.toString().substring(0, shareURL.toString().indexOf('?')));
        
        String ret = SyncUtil.fetchText(shareURL.toString());
        if (mode==this.smsMode)
        {
        	// SMS counts as sent only when the server returns a non-null empty body.
        	if (ret != null && ret.length() == 0)
        	{
        		AppConfig.showInfo("", "共享信息已经发送成功");
        	}
        	else
        	{
        		AppConfig.showError("", "异常，请稍候再试");
        	}
        }
        else
        {
        	// For the upload targets, a non-null reply shorter than 5 characters counts as
        	// success, and anything else, including null, shows the error.
        	if (ret!= null && ret.length() < 5)
        	{
        		if (mode==this.flickrMode)
        		{
        			AppConfig.showInfo("","成功发送到Flickr");
        		}
        		else if (mode==this.picasaMode)
        		{
        			AppConfig.showInfo("","成功发送到Picasa");
        		}
        		else
        		{
        			AppConfig.showInfo("","成功发送到Youtube");
        		}
        	}
        	else
        	{
        		AppConfig.showError("", "异常，请稍候再试");
        	}
        }
        
    }
    
    /**
     * Puts every selected file into one DownloadTask as a (guid, displayed name) pair and adds
     * that task to the task list; a row that throws is skipped and the rest are still queued.
     */
    private synchronized void queueSelectedDownloads()
    {
    	DownloadTask dl = new DownloadTask();
    	for (int idx=0;idx<this.fileChoices.size();++idx)
    	{
			if (this.fileChoices.isSelected(idx))
			{
				try
				{
					String local = this.fileChoices.getString(idx);
					dl.add(this.fileNames.elementAt(idx).toString(),local);
				}
				catch(Exception e)
				{
					continue;
				}
			}
    	}
    	SyncUtil.addToTaskList(dl,"下载操作已经加入到任务列表中.");
    }
    
    private void startDownload()
    {
    	Thread t = new Thread(new DownloadRunner(this));
        t.start();
    }
    
    private void startLoadingFiles()
    {
    	Thread t = new Thread(new ServerFileLoader(this));
        t.start();
    }
    
    private ShareForm getSelf()
    {
    	return this;
    }
    
    /**
     * Appends one row and its guid. The icon follows the media type, and only images get the view
     * command. The three icons are loaded on every call. Both lists are appended only after the
     * entry is fully built, so a failure leaves them aligned.
     */
    private void addFileEntry(String guid, String fileName)
    {
    	Image image = SyncUtil.createThumbnail(this.getClass().getResourceAsStream("/image.png"),32);
    	Image video = SyncUtil.createThumbnail(this.getClass().getResourceAsStream("/video.png"),32);
    	Image audio = SyncUtil.createThumbnail(this.getClass().getResourceAsStream("/audio.png"),32);
    	try
    	{
    		String ext = SyncUtil.getFileExtension(fileName);
    		String mediaType = SyncUtil.getMediaType(ext);
    		ServerFileEntry fiitem = new ServerFileEntry(this,guid);
            fiitem.setLabel(fileName);
            Log.log("setup command here");
            fiitem.setItemListener(new ViewCommandHandler(this));
            Log.log("setup ok");
            if (mediaType.equals("image"))
            {
                fiitem.setImage(image);
                fiitem.addCommand(AppConfig.viewCommand);
            }
            else if (mediaType.equals("video"))
            {
            	fiitem.setImage(video);
            }
            else if (mediaType.equals("audio"))
            {
            	fiitem.setImage(audio);
            }
    		this.fileChoices.appendEntry(fiitem);
    		this.fileNames.addElement(guid);
    	}
    	catch (Exception e)
    	{
    		return;
    	}
    	
    }
    
    /**
     * Reloads the list from the server. The picture, audio or video label maps to "image", "audio"
     * or "video", and any other label leaves typestr empty; since indexOf("") is 0, an empty
     * typestr keeps every file. Each response line is "guid name" split at a space, and lines with
     * fewer than two parts are skipped.
     */
    private synchronized void rebuildFileList()
    {
    	String mediaType = this.mediaTypeChoice.getString(this.mediaTypeChoice.getSelectedIndex());
    	String typestr = "";
    	if (mediaType.equals("图片"))
    	{
    		typestr = "image";
    	}
    	else if (mediaType.equals("音频"))
    	{
    		typestr = "audio";
    	}
    	else if (mediaType.equals("视频"))
    	{
    		typestr = "video";
    	}
    	mediaType = typestr;
    	this.fileChoices.deleteAll();
    	this.fileNames.removeAllElements();
    	String tmp = SyncUtil.fetchFileList();
    	Vector files = SyncUtil.splitString(tmp, "\n"); 
    	int count = 0;
    	for (int idx=0;idx<files.size();++idx)
    	{
    		Vector detail = SyncUtil.splitPair((String)files.elementAt(idx)," ");
    		if (detail.size() < 2)
    		{
    			continue;
    		}
    		String ext = SyncUtil.getFileExtension((String)detail.elementAt(1));
    		Log.log("ext="+ext);
    		String mtype = SyncUtil.getMediaType(ext);
    		if (mtype.indexOf(mediaType) >= 0)
    		{
    			this.addFileEntry(detail.elementAt(0).toString(),detail.elementAt(1).toString());
    		}
    	}
    	
    	// Second pass: each image row gets a small server thumbnail in place of the generic icon;
    	// a failed fetch is logged and the row keeps its icon.
    	for (int idx=0;idx<this.fileChoices.size();++idx)
    	{
    		String ext = SyncUtil.getFileExtension(this.fileChoices.getString(idx));
    		boolean matched = SyncUtil.getMediaType(ext).equals("image");
    		if (!matched)
    		{
    			//not image
    			continue;
    		}
    		
    		StringBuffer url = new StringBuffer(AppConfig.getServerUrl() + "obj?");
    		url.append("userid"+"="+SyncUtil.urlEncode(SyncUtil.getConfig("USER"))).append("&");
    		url.append("guid"+"="+this.fileNames.elementAt(idx).toString());
    		// Query flags asking the server for the small version of the file's first object from
    		// the media store.
    		url.append("&objid=1&dbdir=media&small=1");
    		try
    		{
    			byte[] imageData = SyncUtil.fetchBytes(url.toString(),false);
    			if (imageData != null && imageData.length > 0)
    			{
    				Image img = SyncUtil.createThumbnail(new ByteArrayInputStream(imageData),32);
    				if (img != null)
    				{
    					this.fileChoices.getItem(idx).setImage(img);
    				}
    			}
    		}
    		catch (Exception e)
    		{
    			Log.log(e.getMessage());
    		}
    		
    	}
    }

    /**
     * Each accessor below just forwards to the given form's private member.
     */
    static ChoiceItem accessMediaTypeChoice(ShareForm form)
    {
    	return form.mediaTypeChoice;
    }

    static void accessStartLoadingFiles(ShareForm form)
    {
    	form.startLoadingFiles();
    }

    static ShareForm accessSelf(ShareForm form)
    {
    	return form.self;
    }

    static void accessStartShare(ShareForm form,int mode,String mobile)
    {
    	form.startShare(mode,mobile);
    }

    static void accessConfirmCountryCode(ShareForm form,String mobile,TextBox previousBox)
    {
    	form.confirmCountryCode(mobile,previousBox);
    }

    static void accessDoShare(ShareForm form,int mode,String mobile)
    {
    	form.doShare(mode,mobile);
    }

    static void accessQueueSelectedDownloads(ShareForm form)
    {
    	form.queueSelectedDownloads();
    }

    static void accessRebuildFileList(ShareForm form)
    {
    	form.rebuildFileList();
    }

    static ShareForm accessGetSelf(ShareForm form)
    {
    	return form.getSelf();
    }
}
