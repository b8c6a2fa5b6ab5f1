/*
 * Turns a parsed DetuVr into the resources to download for one identity and rewrites XML text so
 * those resources point to local files. Both search and replaceToLocalPath walk each scene's
 * thumbnail, preview, main image (six face URLs for a cube) and the images named in linkpoint and
 * textpoint hotspot style args, which Gson parses from JSON. A saved file and its rewritten XML
 * path take their file name from the same FileUtils.getMd5FileName call, which is how the saved
 * XML finds its files.
 */
package com.lanlevan.module.offlineroam.cache;

import com.lanlevan.module.offlineroam.enitity.DetuVr;
import com.lanlevan.module.offlineroam.enitity.Hotspot;
import com.lanlevan.module.offlineroam.enitity.Image;
import com.lanlevan.module.offlineroam.enitity.LinkStyleArg;
import com.lanlevan.module.offlineroam.enitity.Preview;
import com.lanlevan.module.offlineroam.enitity.Scene;
import com.lanlevan.module.offlineroam.enitity.TextStyleArg;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 查找一个 DetuVr 的所有需要下载的任务列表
 * 
 */
public class DownloadTaskSearcher {

	private static Gson gson = new Gson();

	/**
	 * 通过解析 DetuVr,将所有需要下载的资源文件转变为下载任务
	 * 
	 * @param identityId
	 * @param newDetu
	 * @return
	 */
	public Set<DownloadTask> search(long identityId, DetuVr newDetu) {

		Set<DownloadTask> listDownloadTask = new HashSet<DownloadTask>();
		// Returns null, not an empty set, when there is no DetuVr or no save directory for the id.
		if (newDetu == null) {
			return null;
		}

		String absoluteSaveDir = FileUtils.getDirByIdentityId(identityId);
		if (absoluteSaveDir == null) {
			return null;
		}

		List<Scene> sceneList = newDetu.getScenes().getSceneList();
		for (Scene scene : sceneList) {
			Set<DownloadTask> downloadTasks = searchScene(absoluteSaveDir,
					scene);
			listDownloadTask.addAll(downloadTasks);
		}
		return listDownloadTask;
	}

	/**
	 * 搜索一个场景的下载任务，内容包括 缩略图，预览图，全景图
	 * 
	 * @param scene
	 * @return
	 */
	private Set<DownloadTask> searchScene(String absoluteSaveDir, Scene scene) {
		Set<DownloadTask> listDownloadTask = new HashSet<DownloadTask>();
		// 场景缩览图
		String thumbUrl = scene.getThumbUrl();
		if (thumbUrl != null) {
			DownloadTask downloadTask = createDownloadTask(absoluteSaveDir,
					thumbUrl);
			listDownloadTask.add(downloadTask);
		}
		// 预览图
		Preview preview = scene.getPreview();
		if (preview != null) {
			String url = preview.getUrl();
			if (url != null) {
				DownloadTask downloadTask = createDownloadTask(absoluteSaveDir,
						url);
				listDownloadTask.add(downloadTask);
			}
		}
		// 全景图本身，立方体为六个面
		Image image = scene.getImage();
		if (image != null && image.getUrl() != null) {
			// The image URL is a template: each face letter replaces "%s" to form the download
			// URL, while the file name comes from the template plus "_" and the letter, so the six
			// faces get six distinct files.
			if ("cube".equalsIgnoreCase(image.getType())) {
				for (String face : new String[] { "f", "r", "b", "l", "u", "d" }) {
					listDownloadTask.add(createDownloadTaskWithSuffix(absoluteSaveDir,
							image.getUrl(), image.getUrl().replace("%s", face), "_" + face));
				}
			} else {
				listDownloadTask.add(createDownloadTask(absoluteSaveDir, image.getUrl()));
			}
		}
		// 热点图片
		List<Hotspot> hotspots = scene.getHotspotList();
		if (hotspots != null) {
			for (Hotspot hotspotItem : hotspots) {
				if (hotspotItem == null) {
					continue;
				}
				String style = hotspotItem.getStyle();
				// Gson returns null for a null style arg, so a hotspot without one adds nothing;
				// styles other than linkpoint and textpoint are skipped.
				if ("linkpoint".equalsIgnoreCase(style)) {
					LinkStyleArg fromJson = gson.fromJson(
							hotspotItem.getStyleArg(), LinkStyleArg.class);
					if (fromJson != null) {
						if (fromJson.getThumb() != null) {
							listDownloadTask.add(createDownloadTask(absoluteSaveDir,
									fromJson.getThumb()));
						}
						if (fromJson.getTunnel() != null) {
							listDownloadTask.add(createDownloadTask(absoluteSaveDir,
									fromJson.getTunnel()));
						}
					}
				} else if ("textpoint".equalsIgnoreCase(style)) {
					TextStyleArg fromJson = gson.fromJson(
							hotspotItem.getStyleArg(), TextStyleArg.class);
					if (fromJson != null && fromJson.getPath() != null) {
						listDownloadTask.add(createDownloadTask(absoluteSaveDir,
								fromJson.getPath()));
					}
				}
			}
		}

		return listDownloadTask;
	}

	/**
	 * 根据 url 创建下载任务
	 * 
	 * @param absoluteSaveDir
	 * @param url
	 * @return
	 */
	private DownloadTask createDownloadTask(String absoluteSaveDir, String url) {
		// The URL is downloaded as is and saved under the identity's directory with a name from
		// getMd5FileName and no suffix.
		String httpPath = url;
		String saveAbsolutePath = FileUtils.appendToFileAbsolutePath(
				absoluteSaveDir,
				FileUtils.getMd5FileName(url, null));
		DownloadTask task = new DownloadTask(httpPath, saveAbsolutePath);
		return task;
	}

	/**
	 * The name comes from url, the cube template, while the download uses httpPath, the face URL.
	 */
	private DownloadTask createDownloadTaskWithSuffix(String absoluteSaveDir,
			String url, String httpPath, String suffix) {
		String saveAbsolutePath = FileUtils.appendToFileAbsolutePath(
				absoluteSaveDir,
				FileUtils.getMd5FileName(url, suffix));
		DownloadTask task = new DownloadTask(httpPath, saveAbsolutePath);
		return task;
	}

	/**
	 * Replaces every occurrence of each resource URL in the raw text with its local path, scene by
	 * scene; returns null when there is no DetuVr or no directory for the id.
	 */
	public String replaceToLocalPath(long identityId, DetuVr newDetu,
			String xmlContent) {
		// 这里所有 url 替换为 FileUtils.getMd5FileName();
		// 以便查找到 程序目录里对应的 文件
		if (newDetu == null) {
			return null;
		}

		String dirByIdentityId = FileUtils.getDirByIdentityId(identityId);
		if (dirByIdentityId == null) {
			return null;
		}
		// 替换 所有路径为 本地文件路径
		List<Scene> sceneList = newDetu.getScenes().getSceneList();
		for (Scene scene : sceneList) {
			String thumbUrl = scene.getThumbUrl();
			if (thumbUrl != null) {
				xmlContent = xmlContent
						.replace(thumbUrl, getLocalPath(identityId, thumbUrl));
			}
			// 预览图
			Preview preview = scene.getPreview();
			if (preview != null) {
				String url = preview.getUrl();
				if (url != null) {
					xmlContent = xmlContent.replace(url,
							getLocalPath(identityId, url));
				}
			}
			// 图片本身
			Image image = scene.getImage();
			if (image != null && image.getUrl() != null) {
				String type = image.getType();
				String path = image.getUrl();
				String finalPath = null;

				// Cube images use the "_%s" suffix so that one template path covers all cube
				// faces. Hotspot style must be non-null below.
				if ("cube".equalsIgnoreCase(type)) {
					finalPath = getLocalPath(identityId, path, "_%s");
				} else {
					finalPath = getLocalPath(identityId, path);
				}

				xmlContent = xmlContent.replace(path, finalPath);

			}
			// hotspots 有可能的空
			List<Hotspot> hotspots = scene.getHotspotList();
			if (hotspots != null) {
				for (Hotspot hotspotItem : hotspots) {

					if (hotspotItem != null) {
						String style = hotspotItem.getStyle();
						if (style.equalsIgnoreCase("linkpoint")) {

							String json = hotspotItem.getStyleArg();
							LinkStyleArg fromJson = gson.fromJson(json,
									LinkStyleArg.class);

							String thumb = fromJson.getThumb();

							if (thumb != null) {
								xmlContent = xmlContent.replace(thumb,
										getLocalPath(identityId, thumb));
							}
							thumb = fromJson.getTunnel();
							if (thumb != null) {
								xmlContent = xmlContent.replace(thumb,
										getLocalPath(identityId, thumb));
							}
						} else if (style.equalsIgnoreCase("textpoint")) {
							String json = hotspotItem.getStyleArg();
							TextStyleArg fromJson = gson.fromJson(json,
									TextStyleArg.class);
							String thumb = fromJson.getPath();
							if (thumb != null) {
								xmlContent = xmlContent.replace(thumb,
										getLocalPath(identityId, thumb));
							}
						}
					}
				}
			}

		}

		return xmlContent;
	}

	/**
	 * 获取存在本地磁盘的相对路径
	 * 
	 * @param identityId
	 * @param url
	 * @return
	 */
	private String getLocalPath(long identityId, String url) {
		// Builds a path rooted at the identity's directory name, e.g. id 42 gives separator, "42",
		// separator, then the hashed file name.
		return File.separator + identityId + File.separator
				+ FileUtils.getMd5FileName(url,null);
	}

	private String getLocalPath(long identityId, String url, String suffix) {
		return File.separator + identityId + File.separator
				+ FileUtils.getMd5FileName(url, suffix);
	}

	/**
	 * 比较前后的 DetuVr
	 * 
	 * @param oldDetu
	 * @param newDetu
	 * @return
	 */
	public List<DownloadTask> compare(DetuVr oldDetu, DetuVr newDetu) {
		return null;
	}
}
